/*
 * Sends the device's advanced configuration as a digest-authenticated ISAPI PUT and turns the
 * device's reply into success or an exception. Every sync entry point calls setAdvanceConfig
 * directly, except remote(), which defers to the base class. The async entry points run on
 * mExecutor and post the result, or a BaseException, back on the UI thread.
 */
package unnamed

import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.exception.AlarmHostException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.UserDeviceResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.AdvanceConfigInfo
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.ezdatasource.AsyncFlowListener
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null

/**
 *Description:设置设备高级配置的data source
 */
private class SetAdvanceConfigRequest(private val deviceSerial: String, private val advanceConfigInfo: AdvanceConfigInfo) : BaseDataRequest() {

  /**
   * Only a BaseException reaches the listener; any other exception is left uncaught on the
   * executor thread. With a null listener the request still runs.
   */
  override fun asyncGet(c: AsyncListener<Any?, Any?>?) {
    mExecutor.execute {
      try {
        setAdvanceConfig()
        if (c != null) {
          runOnUiThread { c.onResult(Null.INSTANCE, From.REMOTE) }
        }
      } catch (e: BaseException) {
        if (c != null) {
          runOnUiThread { c.onError(e) }
        }
      }
    }
  }

  /**
   * Goes through remote(), so the work done here is whatever the base class does for remote.
   */
  override fun asyncRemote(listener: AsyncListener<Any?, Any?>?) {
    mExecutor.execute {
      try {
        remote()
        if (listener != null) {
          runOnUiThread { listener.onResult(Null.INSTANCE, From.REMOTE) }
        }
      } catch (e: BaseException) {
        if (listener != null) {
          runOnUiThread { listener.onError(e) }
        }
      }
    }
  }

  override fun get(): Null {
    setAdvanceConfig()
    return Null.INSTANCE
  }

  override fun localRemote(): Null {
    setAdvanceConfig()
    return Null.INSTANCE
  }

  /**
   * The param argument is not used.
   */
  override fun rawRemote(param: Any?): Null {
    return setAdvanceConfig()
  }

  override fun remote(): Null {
    return super.remote() as Null
  }

  override fun remoteLocal(): Null {
    setAdvanceConfig()
    return Null.INSTANCE
  }

  /**
   * Flow listeners receive the result through onRemote only.
   */
  override fun asyncGet(c: AsyncFlowListener<Any?, Any?>?) {
    mExecutor.execute {
      try {
        setAdvanceConfig()
        if (c != null) {
          runOnUiThread { c.onRemote(Null.INSTANCE) }
        }
      } catch (e: BaseException) {
        if (c != null) {
          runOnUiThread { c.onError(e) }
        }
      }
    }
  }

  /**
   * 设置设备高级配置
   */
  fun setAdvanceConfig(): Null {
    // 构造请求
    ConfigTracker(AppContextProvider.getContext())
    // 构造请求体
    val apiData = AxiomAuthUtil.buildDigestRequest(
        "PUT",
        "/ISAPI/SecurityCP/Configuration/advanceCfg?format=json",
        JsonUtils.toJson(advanceConfigInfo))
    // 运行请求，处理result
    val data = (CommonHelpers.requestIsapi(DeviceApiHolder.userDeviceApi, deviceSerial, "100052", apiData,
        "userDeviceApi.isapi(devi\u2026erial, \"100052\", apiData)") as UserDeviceResp).data
    CommonHelpers.logDebugPairAlt("set advance config = ", data, "io9")
    // An exception carried in the parsed result is thrown as is, before the body is read.
    val info = AxiomAuthUtil.parseResponse(data)
    info.exception?.let { throw it }
    // A body that cannot be mapped to BaseResponseStatusResp becomes AlarmHostException(-1).
    val axiomSubsysResp: BaseResponseStatusResp = AxiomAuthUtil.fromJson(info.data, BaseResponseStatusResp::class.java)
            ?: throw AlarmHostException(-1)
    // A statusCode of 1 means success; any other value throws with the sub status and error code
    // from the reply.
    if (axiomSubsysResp.statusCode == 1) {
      return Null.INSTANCE
    } else {
      throw AlarmHostException(axiomSubsysResp.subStatusCode, axiomSubsysResp.errorCode)
    }
  }
}

/*
 * Sends a registration-mode setting to an alarm host as a digest-wrapped ISAPI PUT, passed through
 * the user device API for deviceSerial. get, localRemote, remoteLocal and rawRemote all call
 * requestRegisterMode directly, while remote goes through the base class. The async variants run
 * their call on mExecutor. They then hand the listener either Null.INSTANCE or the BaseException
 * on the UI thread.
 */
package unnamed

import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.exception.AlarmHostException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.UserDeviceResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.RegisterModeReq
import com.hikvision.hikconnect.utils.JsonUtils
import unnamed.RawAsyncFlowListener as AsyncFlowListener
import unnamed.RawAsyncListener as AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null

/**
 * 报警主机配置设备注册模式
 */
open class SetRegisterModeRequest(val deviceSerial: String, val request: RegisterModeReq):
    BaseDataRequest() {

    override fun get(): Null {
        return requestRegisterMode()
    }

    /**
     * Uses the base class's remote path and casts its result to Null.
     */
    final override fun remote(): Null {
        return super.remote() as Null
    }

    @Throws(BaseException::class)
    override fun localRemote(): Null {
        return requestRegisterMode()
    }

    override fun remoteLocal(): Null {
        return requestRegisterMode()
    }

    override fun rawRemote(`object`: Any?): Null {
        return requestRegisterMode()
    }

    final override fun asyncGet(c: AsyncListener?) {
        // When c is null, nothing is delivered, but the request still runs.
        mExecutor.execute(Runnable {
            try {
                requestRegisterMode()
                if (c != null) {
                    runOnUiThread {
                        c.onResult(Null.INSTANCE, From.REMOTE)
                    }
                }
            } catch (e: BaseException) {
                if (c != null) {
                    runOnUiThread {
                        c.onError(e)
                    }
                }
            }
        })
    }

    final override fun asyncGet(c: AsyncFlowListener?) {
        mExecutor.execute(Runnable {
            try {
                requestRegisterMode()
                if (c != null) {
                    runOnUiThread {
                        c.onRemote(Null.INSTANCE)
                    }
                }
            } catch (e: BaseException) {
                if (c != null) {
                    runOnUiThread {
                        c.onError(e)
                    }
                }
            }
        })
    }

    /**
     * Unlike asyncGet, this goes through remote(), and so through the base class, instead of
     * calling requestRegisterMode itself.
     */
    final override fun asyncRemote(c: AsyncListener?) {
        mExecutor.execute(Runnable {
            try {
                remote()
                if (c != null) {
                    runOnUiThread {
                        c.onResult(Null.INSTANCE, From.REMOTE)
                    }
                }
            } catch (e: BaseException) {
                if (c != null) {
                    runOnUiThread {
                        c.onError(e)
                    }
                }
            }
        })
    }

    @Throws(BaseException::class)
    fun requestRegisterMode(): Null {
        ConfigTracker(AppContextProvider.get())
        val path = "/ISAPI/SecurityCP/Configuration/registerMode?format=json"
        // The PUT method, the path and the JSON-serialized request are combined into one digest
        // request payload.
        val data = AxiomAuthUtil.buildDigestRequest("PUT", path, JsonUtils.toJson(request))

        // The call runs in place on the current thread; only the async variants move it onto
        // mExecutor.
        val resp: UserDeviceResp = DeviceApiHolder.userDeviceApi.isapi(deviceSerial, "100079", data).execute()
        val respData = resp.data
        CommonHelpers.logDebugPairAlt("register mode = ", respData, "io9")

        // A parse exception is rethrown, and a null parsed body becomes AlarmHostException(-1). A
        // statusCode other than 1 becomes AlarmHostException with subStatusCode and errorCode, and
        // only statusCode 1 returns Null.INSTANCE.
        val parseResult = AxiomAuthUtil.parseResponse(respData)
        if (parseResult.exception != null) {
            throw parseResult.exception!!
        } else {
            val response = AxiomAuthUtil.fromJson(parseResult.data, BaseResponseStatusResp::class.java)
            if (response == null) {
                throw AlarmHostException(-1)
            } else {
                if (response.statusCode != 1) {
                    throw AlarmHostException(response.subStatusCode, response.errorCode)
                } else {
                    return Null.INSTANCE
                }
            }
        }
    }
}

/*
 * Sends a siren control command to a device: the CtrlSirenReq body is serialized to JSON and sent
 * with PUT to a path that includes sirenId. The response envelope is then checked, and any failure
 * becomes an exception. No data comes back, so every success path yields Null.INSTANCE.
 * controlSiren is the one network path: both asyncGet overloads run it inline on mExecutor, while
 * asyncRemote goes through SirenControlAsyncRunnable and the base-class remote(). Listeners are
 * reached via runOnUiThread, and only BaseException failures are reported to them.
 */
package unnamed

import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.exception.AlarmHostException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.UserDeviceResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.CtrlSirenReq
import com.hikvision.hikconnect.sdk.pre.model.device.alarmhost.axiom.AxiomResponseInfo
import com.hikvision.hikconnect.utils.JsonUtils
import unnamed.RawAsyncFlowListener as AsyncFlowListener
import unnamed.RawAsyncListener as AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null

class SirenControlRequest(val deviceSerial: String, val sirenId: Int, val request: CtrlSirenReq) : BaseDataRequest() {

    /**
     * Returns Null.INSTANCE only when the envelope carries no exception, the payload parses to
     * BaseResponseStatusResp and its statusCode is 1. Otherwise it throws; for example, statusCode
     * 0 becomes AlarmHostException(subStatusCode, errorCode).
     */
    fun controlSiren(): Null {
        AxiomIsapiRepository(ApiClientProvider.getClient())
        (SharedHelpers.callIsapi(
            DeviceApiHolder.userDeviceApi,
            deviceSerial,
            "100082",
            AxiomAuthUtil.buildDigestRequest(
                "PUT",
                SharedHelpers.joinWithInt("/ISAPI/SecurityCP/control/siren/", sirenId, "?format=json"),
                JsonUtils.toJson(request)
            ),
            "userDeviceApi.isapi(devi\u2026erial, \"100082\", apiData)"
        ) as UserDeviceResp).let { response ->
            val json = response.data
            val axiomResponse: AxiomResponseInfo = AxiomAuthUtil.parseResponse(json)
            // An envelope-level exception is thrown before the payload is examined.
            axiomResponse.exception?.let { throw it }
            val base = AxiomAuthUtil.fromJson(
                axiomResponse.data,
                BaseResponseStatusResp::class.java
            )
            // An unparseable payload is reported as AlarmHostException(-1).
            base ?: throw AlarmHostException(-1)
            if (base.statusCode != 1) {
                throw AlarmHostException(base.subStatusCode, base.errorCode)
            }
        }
        return Null.INSTANCE
    }

    /**
     * Callback overload: calls controlSiren directly rather than going through remote(), and
     * reports success as Null.INSTANCE tagged From.REMOTE.
     */
    override fun asyncGet(listener: AsyncListener?) {
        mExecutor.execute(object : Runnable {
            override fun run() {
                try {
                    controlSiren()
                    listener?.run {
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                listener.onResult(Null.INSTANCE, From.REMOTE)
                            }
                        })
                    }
                } catch (e: BaseException) {
                    listener?.run {
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                listener.onError(e)
                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * Unlike asyncGet, this path goes through remote() and so through the base class rather than
     * calling controlSiren directly.
     */
    override fun asyncRemote(listener: AsyncListener?) {
        mExecutor.execute(SirenControlAsyncRunnable(this, listener))
    }

    /**
     * Flow overload: success is delivered only through onRemote(Null.INSTANCE), with no local
     * step.
     */
    override fun asyncGet(listener: AsyncFlowListener?) {
        mExecutor.execute(object : Runnable {
            override fun run() {
                try {
                    controlSiren()
                    listener?.run {
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                listener.onRemote(Null.INSTANCE)
                            }
                        })
                    }
                } catch (e: BaseException) {
                    listener?.run {
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                listener.onError(e)
                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * Ignores its argument; each call sends the command again.
     */
    override fun rawRemote(p0: Any?): Any? {
        return controlSiren()
    }

    /**
     * remoteLocal, get and localRemote behave the same: one PUT per call and Null.INSTANCE on
     * success.
     */
    override fun remoteLocal(): Any? {
        controlSiren()
        return Null.INSTANCE
    }

    /**
     * Narrows the base-class result to Null?; SirenControlAsyncRunnable calls this and ignores the
     * value.
     */
    override fun remote(): Null? {
        return super.remote() as Null?
    }

    override fun get(): Any? {
        controlSiren()
        return Null.INSTANCE
    }

    override fun localRemote(): Any? {
        controlSiren()
        return Null.INSTANCE
    }
}

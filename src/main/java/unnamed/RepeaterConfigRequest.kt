/*
 * Writes one repeater's configuration to a device. putRepeaterConfig serializes repeaterConfig to
 * JSON and PUTs it to the repeater's path. It returns Null.INSTANCE when the device reports
 * success and throws AlarmHostException otherwise. Every synchronous override returns that call's
 * result directly, without wrap. The async variants run the write on mExecutor and report through
 * runOnUiThread, and asyncRemote goes through the base remote() instead. Each call, including get,
 * sends the PUT again.
 */
package unnamed

import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.exception.AlarmHostException
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ConfigRepeaterInfo
import com.hikvision.hikconnect.utils.JsonUtils
import unnamed.RawAsyncFlowListener as AsyncFlowListener
import unnamed.RawAsyncListener as AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null

class RepeaterConfigRequest(val deviceSerial: String, val repeaterId: Int, val repeaterConfig: ConfigRepeaterInfo) : BaseDataRequest() {
    fun putRepeaterConfig(): Null {
        ConfigTracker(AppContextProvider.getContext())
        // repeaterId goes into the path, so id 3 gives
        // /ISAPI/SecurityCP/Configuration/repeaters/3?format=json, and the JSON body is the whole
        // repeaterConfig.
        val apiData = AxiomAuthUtil.buildDigestRequest("PUT", "/ISAPI/SecurityCP/Configuration/repeaters/" + repeaterId + "?format=json", JsonUtils.toJson(repeaterConfig))
        val data = DeviceApiHolder.userDeviceApi.isapi(deviceSerial, "100029", apiData).execute().data
        CommonHelpers.logDebugPair("config repeater = ", data, "io9")
        val resp = AxiomAuthUtil.parseResponse(data)
        // A failure found by parseResponse is rethrown before the reply body is looked at.
        resp.exception?.let { throw it }
        // The reply is decoded only as a generic status; a null result throws code -1, and any
        // statusCode other than 1 throws with the device's sub status and error code.
        val repeaterInfo = AxiomAuthUtil.fromJson(resp.data, BaseResponseStatusResp::class.java)
        if (repeaterInfo == null) {
            throw AlarmHostException(-1)
        }
        if (repeaterInfo.statusCode != 1) {
            throw AlarmHostException(repeaterInfo.subStatusCode, repeaterInfo.errorCode)
        }
        // Null.INSTANCE stands for success with no payload, so callers learn only that the write
        // was accepted.
        return Null.INSTANCE
    }

    override fun remote(): Null {
        return super.remote() as Null
    }

    override fun get(): Any? {
        return putRepeaterConfig()
    }

    override fun rawRemote(rawData: Any?): Any? {
        return putRepeaterConfig()
    }

    override fun asyncRemote(listener: AsyncListener?) {
        mExecutor.execute(RepeaterConfigRequest.AsyncRemoteTask(this, listener))
    }

    override fun localRemote(): Any? {
        return putRepeaterConfig()
    }

    override fun remoteLocal(): Any? {
        return putRepeaterConfig()
    }

    override fun asyncGet(listener: AsyncFlowListener?) {
        mExecutor.execute(Runnable() {
            try {
                putRepeaterConfig()
                // Flow listeners receive success through onRemote, and plain listeners through
                // onResult with From.REMOTE.
                listener?.let { runOnUiThread(Runnable() { it.onRemote(Null.INSTANCE) }) }
            } catch (e: BaseException) {
                // Only BaseException reaches onError, and any other throwable escapes the Runnable
                // on the executor thread.
                listener?.let { runOnUiThread(Runnable() { it.onError(e) }) }
            }
        })
    }

    override fun asyncGet(listener: AsyncListener?) {
        mExecutor.execute(Runnable() {
            try {
                putRepeaterConfig()
                listener?.let { runOnUiThread(Runnable() { it.onResult(Null.INSTANCE, From.REMOTE) }) }
            } catch (e: BaseException) {
                listener?.let { runOnUiThread(Runnable() { it.onError(e) }) }
            }
        })
    }

    class AsyncRemoteTask(val request: RepeaterConfigRequest, val listener: AsyncListener?) : Runnable {
        override fun run() {
            try {
                // The return value is discarded, and the listener always receives Null.INSTANCE.
                request.remote()
                listener?.let { request.runOnUiThread(RepeaterConfigRequest.AsyncRemoteTask.RemoteSuccessNotifier(this)) }
            } catch (e: BaseException) {
                listener?.let { request.runOnUiThread(RepeaterConfigRequest.AsyncRemoteTask.RemoteErrorNotifier(this, e)) }
            }
        }

        class RemoteErrorNotifier(val task: AsyncRemoteTask, val error: BaseException) : Runnable {
            override fun run() {
                // The !! holds because notifiers are only posted inside listener?.let.
                task.listener!!.onError(error)
            }
        }

        class RemoteSuccessNotifier(val task: AsyncRemoteTask) : Runnable {
            override fun run() {
                task.listener!!.onResult(Null.INSTANCE, From.REMOTE)
            }
        }
    }
}

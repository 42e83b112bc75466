/*
 * Asks a device for its system-fault status by POSTing subSysListReq as JSON to an ISAPI path, and
 * exposes the answer through the BaseDataRequest get/remote family. requestSystemFault builds the
 * digest request and sends it for deviceSerial through CommonHelpers.requestIsapiBody. It then
 * parses and checks the reply, throwing AlarmHostException when the body cannot be read or
 * statusCode is not 1. Each of the three async entry points queues a nested task on mExecutor. The
 * task makes the call on that thread and posts a small Runnable through runOnUiThread, which reads
 * the listener back from the task and delivers the result or the BaseException.
 */
package unnamed

import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.exception.AlarmHostException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.UserDeviceResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SubSysListReq
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SystemFaultResp
import com.hikvision.hikconnect.utils.JsonUtils
import unnamed.RawAsyncFlowListener as AsyncFlowListener
import unnamed.RawAsyncListener as AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

open class SystemFaultRequest(
    val deviceSerial: String,
    val subSysListReq: SubSysListReq
) : BaseDataRequest() {

    /**
     * The request body is the JSON form of subSysListReq, built anew on each call; the fixed code
     * "100056" and the final string go to requestIsapiBody unchanged.
     */
    @Throws(BaseException::class)
    fun requestSystemFault(): SystemFaultResp {
        ConfigTracker(AppContextProvider.get())
        val deviceApi = DeviceApiHolder.instance
        val request = AxiomAuthUtil.buildDigestRequest(
            "POST",
            "/ISAPI/SecurityCP/status/systemFault?format=json",
            JsonUtils.toJson(subSysListReq)
        )
        val response = CommonHelpers.requestIsapiBody(
            DeviceApiHolder.userDeviceApi,
            deviceSerial,
            "100056",
            request,
            "userDeviceApi.isapi(devi…erial, \"100056\", apiData)"
        )
        val resultData = (response as UserDeviceResp).data
        CommonHelpers.logDebugPairAlt("get sysfault = ", resultData, "io9")

        val parsedResult = AxiomAuthUtil.parseResponse(resultData)
        // An exception carried in the parse result is thrown as is, before any JSON mapping is
        // tried.
        parsedResult.exception?.let { throw it }

        // A null result from fromJson becomes AlarmHostException(-1); a parsed body with, say,
        // statusCode 2 fails the next check and throws with its subStatusCode and errorCode.
        val respBean = AxiomAuthUtil.fromJson(parsedResult.data, SystemFaultResp::class.java)
            ?: throw AlarmHostException(-1)

        if (respBean.statusCode != 1) {
            throw AlarmHostException(respBean.subStatusCode, respBean.errorCode)
        }
        return respBean
    }

    /**
     * Uses the base class remote() and returns its value without wrap; SystemFaultRemoteTask calls
     * it, so the result it delivers may be null.
     */
    @Throws(BaseException::class)
    fun requestRemoteSystemFault(): SystemFaultResp? {
        return super.remote() as SystemFaultResp?
    }

    /**
     * get, remoteLocal and localRemote each issue a new device request and wrap the response,
     * while rawRemote returns it unwrapped and ignores its argument.
     */
    override fun get(): Any? {
        return wrap(requestSystemFault()) as SystemFaultResp?
    }

    override fun rawRemote(arg: Any?): Any? {
        return requestSystemFault()
    }

    override fun remoteLocal(): Any? {
        return wrap(requestSystemFault()) as SystemFaultResp?
    }

    override fun localRemote(): Any? {
        return wrap(requestSystemFault()) as SystemFaultResp?
    }

    override fun remote(): Any? {
        return super.remote() as SystemFaultResp?
    }

    /**
     * The two helpers are identical forwards to wrap, used by the nested callbacks to wrap a
     * response before delivery.
     */
    companion object {
        @JvmStatic
        fun wrapForLocal(request: SystemFaultRequest, value: Any?): Any? {
            return request.wrap(value)
        }

        @JvmStatic
        fun wrapForRemote(request: SystemFaultRequest, value: Any?): Any? {
            return request.wrap(value)
        }
    }

    /**
     * Backs asyncGet with an AsyncListener. With a null listener the fetch still runs but nothing
     * is posted; only BaseException is caught, so other exceptions escape run without reaching the
     * listener.
     */
    private class SystemFaultLocalTask(
        private val dataRequest: SystemFaultRequest,
        private val listener: AsyncListener?
    ) : Runnable {
        override fun run() {
            try {
                val resp = dataRequest.requestSystemFault()
                listener?.let {
                    dataRequest.runOnUiThread(SystemFaultLocalCallback(this, resp))
                }
            } catch (e: BaseException) {
                listener?.apply { dataRequest.runOnUiThread(SystemFaultLocalErrorCallback(this@SystemFaultLocalTask, e)) }
            }
        }

        private class SystemFaultLocalCallback(
            private val task: SystemFaultLocalTask,
            private val resp: SystemFaultResp
        ) : Runnable {
            override fun run() {
                // Tags the wrapped result From.REMOTE even though it came from requestSystemFault.
                task.listener?.onResult(wrapForLocal(task.dataRequest, resp) as SystemFaultResp?, From.REMOTE)
            }
        }

        private class SystemFaultLocalErrorCallback(
            private val task: SystemFaultLocalTask,
            private val e: BaseException
        ) : Runnable {
            override fun run() {
                task.listener?.onError(e)
            }
        }
    }

    /**
     * Backs asyncGet with an AsyncFlowListener; success is reported once through onRemote after
     * wrapForRemote.
     */
    private class SystemFaultFlowTask(
        private val dataRequest: SystemFaultRequest,
        private val listener: AsyncFlowListener?
    ) : Runnable {
        override fun run() {
            try {
                val resp = dataRequest.requestSystemFault()
                listener?.let {
                    dataRequest.runOnUiThread(SystemFaultFlowRemoteCallback(this, resp))
                }
            } catch (e: BaseException) {
                listener?.apply { dataRequest.runOnUiThread(SystemFaultFlowErrorCallback(this@SystemFaultFlowTask, e)) }
            }
        }

        private class SystemFaultFlowErrorCallback(
            private val task: SystemFaultFlowTask,
            private val e: BaseException
        ) : Runnable {
            override fun run() {
                task.listener?.onError(e)
            }
        }

        private class SystemFaultFlowRemoteCallback(
            private val task: SystemFaultFlowTask,
            private val resp: SystemFaultResp
        ) : Runnable {
            override fun run() {
                task.listener?.onRemote(wrapForRemote(task.dataRequest, resp) as SystemFaultResp?)
            }
        }
    }

    /**
     * Backs asyncRemote: unlike the other two tasks it goes through requestRemoteSystemFault and
     * passes the possibly null result to onResult without wrapping.
     */
    private class SystemFaultRemoteTask(
        private val dataRequest: SystemFaultRequest,
        private val listener: AsyncListener?
    ) : Runnable {
        override fun run() {
            try {
                val resp = dataRequest.requestRemoteSystemFault()
                listener?.let {
                    dataRequest.runOnUiThread(SystemFaultRemoteCallback(this, resp))
                }
            } catch (e: BaseException) {
                listener?.apply { dataRequest.runOnUiThread(SystemFaultRemoteErrorCallback(this@SystemFaultRemoteTask, e)) }
            }
        }

        private class SystemFaultRemoteCallback(
            private val task: SystemFaultRemoteTask,
            private val resp: SystemFaultResp?
        ) : Runnable {
            override fun run() {
                task.listener?.onResult(resp, From.REMOTE)
            }
        }

        private class SystemFaultRemoteErrorCallback(
            private val task: SystemFaultRemoteTask,
            private val e: BaseException
        ) : Runnable {
            override fun run() {
                task.listener?.onError(e)
            }
        }
    }

    final override fun asyncGet(listener: AsyncListener?) {
        mExecutor.execute(SystemFaultLocalTask(this, listener))
    }

    final override fun asyncGet(listener: AsyncFlowListener?) {
        mExecutor.execute(SystemFaultFlowTask(this, listener))
    }

    final override fun asyncRemote(listener: AsyncListener?) {
        mExecutor.execute(SystemFaultRemoteTask(this, listener))
    }
}

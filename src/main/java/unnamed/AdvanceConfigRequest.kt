/*
 * Fetches the advanced security-panel configuration of the device named by deviceSerial and
 * returns it as AdvanceConfigInfo, or throws. fetchAdvanceConfig does all the work: it builds a
 * digest-signed GET, sends it through the user device API, parses the reply and checks the status
 * code. The synchronous overrides call it on the caller's thread, and get, localRemote and
 * remoteLocal also pass its result through wrap. The async overrides post a Runnable to mExecutor
 * and report back through runOnUiThread, and asyncRemote goes through the base remote() instead.
 */
package unnamed

import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.exception.AlarmHostException
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.AdvanceConfigInfo
import unnamed.RawAsyncFlowListener as AsyncFlowListener
import unnamed.RawAsyncListener as AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

class AdvanceConfigRequest(val deviceSerial: String) : BaseDataRequest() {
    fun fetchAdvanceConfig(): AdvanceConfigInfo {
        ConfigTracker(AppContextProvider.getContext())
        // The request carries no body, and the format=json query asks the device for a JSON reply,
        // which the fromJson step below relies on.
        val apiData = AxiomAuthUtil.buildDigestRequest("GET", "/ISAPI/SecurityCP/Configuration/advanceCfg?format=json")
        val data = DeviceApiHolder.userDeviceApi.isapi(deviceSerial, "100051", apiData).execute().data
        CommonHelpers.logDebugPair("advance config = ", data, "io9")
        val resp = AxiomAuthUtil.parseResponse(data)
        // A failure found by parseResponse is rethrown here, before any JSON decoding is tried.
        resp.exception?.let { throw it }
        val advanceConfig = AxiomAuthUtil.fromJson(resp.data, AdvanceConfigInfo::class.java)
        // A null result means the reply could not be decoded, and it is reported with code -1
        // because the payload gives no code of its own.
        if (advanceConfig == null) {
            throw AlarmHostException(-1)
        }
        // Only statusCode 1 counts as success; any other value, for example 4, throws with the
        // subStatusCode and errorCode taken from the payload.
        if (advanceConfig.statusCode != 1) {
            throw AlarmHostException(advanceConfig.subStatusCode, advanceConfig.errorCode)
        }
        return advanceConfig
    }

    /**
     * Delegates to the base remote() and casts the result, so it returns whatever the base class
     * yields, unwrapped; asyncRemote uses it.
     */
    fun getRemoteConfig(): AdvanceConfigInfo? {
        return super.remote() as AdvanceConfigInfo?
    }

    override fun get(): Any? {
        return wrap(fetchAdvanceConfig()) as AdvanceConfigInfo?
    }

    /**
     * rawData is ignored, and every call performs a fresh device fetch.
     */
    override fun rawRemote(rawData: Any?): Any? {
        return fetchAdvanceConfig()
    }

    override fun localRemote(): Any? {
        return wrap(fetchAdvanceConfig()) as AdvanceConfigInfo?
    }

    override fun remoteLocal(): Any? {
        return wrap(fetchAdvanceConfig()) as AdvanceConfigInfo?
    }

    override fun asyncGet(listener: AsyncFlowListener?) {
        mExecutor.execute(AsyncFlowTask(this, listener))
    }

    override fun asyncGet(listener: AsyncListener?) {
        mExecutor.execute(AsyncFetchTask(this, listener))
    }

    override fun remote(): Any? {
        return super.remote() as AdvanceConfigInfo?
    }

    override fun asyncRemote(listener: AsyncListener?) {
        // The fetch runs on the executor thread and only the listener call is posted to the UI
        // thread; a null listener still triggers the fetch.
        mExecutor.execute(Runnable() {
            try {
                val data = getRemoteConfig()
                listener?.let { runOnUiThread(Runnable() { it.onResult(data, From.REMOTE) }) }
            } catch (e: BaseException) {
                listener?.let { runOnUiThread(Runnable() { it.onError(e) }) }
            }
        })
    }

    /**
     * Fetches on the executor thread and hands the outcome to the UI thread through a notifier,
     * which is posted only when listener is non-null.
     */
    class AsyncFetchTask(val request: AdvanceConfigRequest, val listener: AsyncListener?) : Runnable {
        override fun run() {
            try {
                val data = request.fetchAdvanceConfig()
                listener?.let { request.runOnUiThread(AdvanceConfigRequest.AsyncFetchTask.SuccessNotifier(this, data)) }
            } catch (e: BaseException) {
                listener?.let { request.runOnUiThread(AdvanceConfigRequest.AsyncFetchTask.ErrorNotifier(this, e)) }
            }
        }

        class ErrorNotifier(val task: AsyncFetchTask, val error: BaseException) : Runnable {
            override fun run() {
                // The !! holds because this notifier is only posted inside listener?.let.
                task.listener!!.onError(error)
            }
        }

        class SuccessNotifier(val task: AsyncFetchTask, val data: AdvanceConfigInfo) : Runnable {
            override fun run() {
                // wrap is applied here on the UI thread, through the companion helper, before
                // onResult is called with From.REMOTE.
                task.listener!!.onResult(AdvanceConfigRequest.wrapResult(task.request, data) as AdvanceConfigInfo?, From.REMOTE)
            }
        }
    }

    /**
     * Works like AsyncFetchTask but reports success through onRemote on the flow listener instead
     * of onResult.
     */
    class AsyncFlowTask(val request: AdvanceConfigRequest, val listener: AsyncFlowListener?) : Runnable {
        override fun run() {
            try {
                val data = request.fetchAdvanceConfig()
                listener?.let { request.runOnUiThread(AdvanceConfigRequest.AsyncFlowTask.FlowSuccessNotifier(this, data)) }
            } catch (e: BaseException) {
                listener?.let { request.runOnUiThread(AdvanceConfigRequest.AsyncFlowTask.FlowErrorNotifier(this, e)) }
            }
        }

        class FlowErrorNotifier(val task: AsyncFlowTask, val error: BaseException) : Runnable {
            override fun run() {
                task.listener!!.onError(error)
            }
        }

        class FlowSuccessNotifier(val task: AsyncFlowTask, val data: AdvanceConfigInfo) : Runnable {
            override fun run() {
                task.listener!!.onRemote(AdvanceConfigRequest.wrapFlowResult(task.request, data) as AdvanceConfigInfo?)
            }
        }
    }

    /**
     * These helpers let the nested task classes call wrap on the request they hold.
     */
    companion object {
        fun wrapResult(ref: AdvanceConfigRequest, value: Any?): Any? {
            return ref.wrap(value)
        }

        fun wrapFlowResult(ref: AdvanceConfigRequest, value: Any?): Any? {
            return ref.wrap(value)
        }
    }
}

/*
 * Fetches an output-module capability description from a device and exposes it through the
 * BaseDataRequest get/remote family. requestCapability does the work: it builds a digest GET for
 * the ISAPI path, sends it for the serial held in activity through CommonHelpers.requestIsapiBody,
 * then parses the reply. A missing or non-success reply becomes AlarmHostException. The asyncGet
 * and asyncRemote overloads queue a nested Runnable on mExecutor, which makes the call there and
 * posts the result or the BaseException back through runOnUiThread.
 */
package unnamed

import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.exception.AlarmHostException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.UserDeviceResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.OutputModuleCapabilityResp
import unnamed.RawAsyncFlowListener as AsyncFlowListener
import unnamed.RawAsyncListener as AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/**
 * The activity string is used as the device serial in every request.
 */
open class OutputModuleCapabilityRequest(val activity: String) : BaseDataRequest() {

    final override fun asyncGet(listener: AsyncListener?) {
        mExecutor.execute(CapabilityLocalTask(this, listener))
    }

    final override fun asyncRemote(listener: AsyncListener?) {
        mExecutor.execute(CapabilityRemoteTask(this, listener))
    }

    /**
     * Throws in three ways: an exception carried by parseResponse is rethrown, a body fromJson
     * cannot map gives AlarmHostException(-1), and any statusCode other than 1 gives
     * AlarmHostException built from subStatusCode and errorCode, e.g. statusCode 4 throws at the
     * last check.
     */
    @Throws(BaseException::class)
    fun requestCapability(): OutputModuleCapabilityResp {
        ConfigTracker(AppContextProvider.get())
        val deviceSerial = activity
        val deviceApi = DeviceApiHolder.instance
        val apiData = AxiomAuthUtil.buildDigestRequest(
            "GET",
            "/ISAPI/SecurityCP/Configuration/outputModules/capabilities?format=json",
            null
        )
        // The fixed code "100030" and the final string are passed on unchanged; the reply is cast
        // to UserDeviceResp and its data field holds the device's raw body.
        val response = CommonHelpers.requestIsapiBody(
            DeviceApiHolder.userDeviceApi,
            deviceSerial,
            "100030",
            apiData,
            "userDeviceApi.isapi(devi…erial, \"100030\", apiData)"
        )
        val responseBody = (response as UserDeviceResp).data
        CommonHelpers.logDebugPairAlt("output module capability = ", responseBody, "io9")
        val parsedInfo = AxiomAuthUtil.parseResponse(responseBody)
        parsedInfo.exception?.let { throw it }
        val parsedResponse = AxiomAuthUtil.fromJson(parsedInfo.data, OutputModuleCapabilityResp::class.java)
        val capabilityResp = parsedResponse ?: throw AlarmHostException(-1)
        if (capabilityResp.statusCode != 1) {
            throw AlarmHostException(capabilityResp.subStatusCode, capabilityResp.errorCode)
        }
        return capabilityResp
    }

    /**
     * Goes through the base class remote() rather than requestCapability, and returns the value
     * without wrap.
     */
    @Throws(BaseException::class)
    fun requestRemoteCapability(): OutputModuleCapabilityResp? {
        return super.remote() as OutputModuleCapabilityResp?
    }

    /**
     * get, remoteLocal and localRemote each make a fresh device call and pass the result through
     * wrap, while rawRemote returns it unwrapped and ignores its argument.
     */
    override fun get(): Any? =
        wrap(requestCapability()) as OutputModuleCapabilityResp?

    override fun remoteLocal(): Any? =
        wrap(requestCapability()) as OutputModuleCapabilityResp?

    override fun remote(): Any? =
        super.remote() as OutputModuleCapabilityResp?

    override fun localRemote(): Any? =
        wrap(requestCapability()) as OutputModuleCapabilityResp?

    override fun rawRemote(obj: Any?): Any? =
        requestCapability()

    /**
     * Both helpers only forward to wrap; the nested tasks use them to wrap a result before handing
     * it to the listener.
     */
    companion object {
        @JvmStatic
        fun wrapForRemote(request: OutputModuleCapabilityRequest, value: Any?): Any? =
            request.wrap(value)

        @JvmStatic
        fun wrapForLocal(request: OutputModuleCapabilityRequest, value: Any?): Any? =
            request.wrap(value)
    }

    /**
     * Backs asyncRemote. With a null listener the request still runs and its outcome is dropped;
     * only BaseException is caught, so other exceptions end the task without notifying the
     * listener.
     */
    private class CapabilityRemoteTask(
        private val request: OutputModuleCapabilityRequest,
        private val listener: AsyncListener?
    ) : Runnable {
        override fun run() {
            try {
                val result = request.requestRemoteCapability()
                listener?.let {
                    request.runOnUiThread { it.onResult(result, From.REMOTE) }
                }
            } catch (e: BaseException) {
                listener?.let {
                    request.runOnUiThread { it.onError(e) }
                }
            }
        }
    }

    /**
     * Fetches straight from the device, yet reports the wrapped result tagged From.REMOTE.
     */
    private class CapabilityLocalTask(
        private val request: OutputModuleCapabilityRequest,
        private val listener: AsyncListener?
    ) : Runnable {
        override fun run() {
            try {
                val result = request.requestCapability()
                listener?.let {
                    request.runOnUiThread {
                        it.onResult(wrapForRemote(request, result) as OutputModuleCapabilityResp?, From.REMOTE)
                    }
                }
            } catch (e: BaseException) {
                listener?.let {
                    request.runOnUiThread { it.onError(e) }
                }
            }
        }
    }

    final override fun asyncGet(listener: AsyncFlowListener?) {
        mExecutor.execute(CapabilityFlowTask(this, listener))
    }

    /**
     * Backs asyncGet with an AsyncFlowListener: success goes to onRemote after wrap, a
     * BaseException to onError, both on the UI thread.
     */
    private class CapabilityFlowTask(
        private val request: OutputModuleCapabilityRequest,
        private val listener: AsyncFlowListener?
    ) : Runnable {
        override fun run() {
            try {
                val result = request.requestCapability()
                listener?.let {
                    request.runOnUiThread { it.onRemote(wrapForLocal(request, result) as OutputModuleCapabilityResp?) }
                }
            } catch (e: BaseException) {
                listener?.let {
                    request.runOnUiThread { it.onError(e) }
                }
            }
        }
    }
}

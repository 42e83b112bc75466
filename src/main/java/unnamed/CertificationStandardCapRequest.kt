/*
 * Fetches a device's certification-standard capabilities by sending a digest-built GET through the
 * device API for the given serial. It unwraps the response envelope and turns every failure into
 * an exception. requestCertificationStandard is the single network path: get, localRemote and
 * remoteLocal pass its result through wrap(), while rawRemote returns it unwrapped. Asynchronous
 * variants run on mExecutor and report back through runOnUiThread, either via the separate helper
 * runnables (both asyncGet overloads) or via inline anonymous runnables (asyncRemote). Only
 * BaseException failures ever reach a listener's onError.
 */
package unnamed

import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.exception.AlarmHostException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.UserDeviceResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.CertificationStandardCapResp
import com.hikvision.hikconnect.sdk.pre.model.device.alarmhost.axiom.AxiomResponseInfo
import unnamed.RawAsyncFlowListener as AsyncFlowListener
import unnamed.RawAsyncListener as AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

class CertificationStandardCapRequest(val deviceSerial: String) : BaseDataRequest() {

    companion object {

        // Lets the helper runnables reach wrap().
        @JvmStatic
        fun wrapListenerResult(request: CertificationStandardCapRequest, value: Any?): Any? =
            request.wrap(value)

        @JvmStatic
        fun wrapFlowResult(request: CertificationStandardCapRequest, value: Any?): Any? =
            request.wrap(value)
    }

    /**
     * Runs synchronously on the caller's thread and returns only a response whose statusCode is 1.
     * Otherwise it throws the envelope's own exception, AlarmHostException(-1) for an unparseable
     * payload, or AlarmHostException(subStatusCode, errorCode).
     */
    fun requestCertificationStandard(): CertificationStandardCapResp {
        AxiomIsapiRepository(ApiClientProvider.getClient())
        (SharedHelpers.callIsapi(
            DeviceApiHolder.userDeviceApi,
            deviceSerial,
            "100053",
            AxiomAuthUtil.buildDigestRequest("GET", "/ISAPI/SecurityCP/certificationStandard/capabilities?format=json"),
            "userDeviceApi.isapi(devi\u2026erial, \"100053\", apiData)"
        ) as UserDeviceResp).let { response ->
            val json = response.data.also {
                // The raw body is logged before parsing, so a payload that later fails to parse is
                // still recorded.
                SharedHelpers.logWithPrefix("standard cap = ", it, "io9")
            }
            val axiomResponse: AxiomResponseInfo = AxiomAuthUtil.parseResponse(json)
            // An exception carried in the envelope is thrown as is, before any payload conversion
            // is tried.
            axiomResponse.exception?.let { throw it }
            val base = AxiomAuthUtil.fromJson(
                axiomResponse.data,
                CertificationStandardCapResp::class.java
            )
            base ?: throw AlarmHostException(-1)
            // Example: a payload with statusCode 0 becomes AlarmHostException carrying that
            // payload's subStatusCode and errorCode instead of a returned response.
            if (base.statusCode != 1) {
                throw AlarmHostException(base.subStatusCode, base.errorCode)
            }
            return base
        }
    }

    /**
     * Delegates to the base-class remote(), bypassing this class's override (which does the same),
     * and casts the result; used by asyncRemote.
     */
    fun fetchRemoteCertificationStandard(): CertificationStandardCapResp? {
        return super.remote() as CertificationStandardCapResp?
    }

    /**
     * Callback overload: success is wrapped via wrapListenerResult inside
     * CertificationStandardCapResultRunnable and always tagged From.REMOTE.
     */
    override fun asyncGet(listener: AsyncListener?) {
        mExecutor.execute(CertificationStandardCapAsyncRunnable(this, listener))
    }

    /**
     * Unlike asyncGet, this takes its value from the base-class remote() path and applies no
     * further wrap() here before tagging it From.REMOTE.
     */
    override fun asyncRemote(listener: AsyncListener?) {
        mExecutor.execute(object : Runnable {
            override fun run() {
                try {
                    val remoteValue = fetchRemoteCertificationStandard()
                    // Both inner runnables capture listener, so this null check guards each post.
                    listener?.run {
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                listener.onResult(remoteValue, From.REMOTE)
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
     * Flow overload: same request, but success goes to onRemote via
     * CertificationStandardCapRemoteRunnable.
     */
    override fun asyncGet(listener: AsyncFlowListener?) {
        mExecutor.execute(CertificationStandardCapFlowRunnable(this, listener))
    }

    /**
     * Ignores its argument and returns the raw response without wrap().
     */
    override fun rawRemote(p0: Any?): Any? {
        return requestCertificationStandard()
    }

    /**
     * get, localRemote and remoteLocal are identical: each makes a fresh network call and passes
     * the response through wrap(), so none of them reads a stored value here.
     */
    override fun remoteLocal(): Any? {
        return wrap(requestCertificationStandard()) as CertificationStandardCapResp?
    }

    override fun remote(): Any? {
        return super.remote() as CertificationStandardCapResp?
    }

    override fun get(): Any? {
        return wrap(requestCertificationStandard()) as CertificationStandardCapResp?
    }

    override fun localRemote(): Any? {
        return wrap(requestCertificationStandard()) as CertificationStandardCapResp?
    }
}

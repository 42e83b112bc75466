/*
 * Writes one card's configuration to a device as a digest-wrapped ISAPI PUT sent through the user
 * device API, then parses the device's status reply. The synchronous entry points get,
 * localRemote, rawRemote and remoteLocal all run requestConfigCard directly; the async variants
 * run work on mExecutor and post the result or BaseException to the UI thread. asyncRemote goes
 * through remote(), which defers to the base class. Success is always Null.INSTANCE; every failure
 * arrives as a thrown exception.
 */
package unnamed

import com.hikvision.hikconnect.isapi.common.resp.BaseResponseStatusResp
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.hikvision.hikconnect.sdk.exception.AlarmHostException
import com.hikvision.hikconnect.sdk.pre.http.bean.device.UserDeviceResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ConfigCardReq
import com.hikvision.hikconnect.utils.JsonUtils
import unnamed.RawAsyncFlowListener as AsyncFlowListener
import unnamed.RawAsyncListener as AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null

open class ConfigCardRequest(
    private val deviceSerial: String,
    private val cardIndex: Int,
    private val req: ConfigCardReq
) : BaseDataRequest() {

    @Throws(BaseException::class)
    fun requestConfigCard(): Null {
        ConfigTracker(AppContextProvider.getAppContext())
        val deviceSerial = this.deviceSerial
        val cardIndex = this.cardIndex
        val req = this.req
        val apiHolder = DeviceApiHolder
        // The card index goes into the path, so index 3 gives
        // /ISAPI/SecurityCP/Configuration/card/3?format=json.
        val isapiUrl = "/ISAPI/SecurityCP/Configuration/card/${cardIndex}?format=json"
        val str = AxiomAuthUtil.buildDigestRequest(
            "PUT",
            isapiUrl,
            JsonUtils.toJson(req)
        )
        // Blocks the calling thread until the reply arrives, which is why the async methods wrap
        // it in mExecutor.
        val resp: UserDeviceResp = apiHolder.userDeviceApi.isapi(deviceSerial, "100025", str).execute()
        val data = resp.data
        SharedHelpers.logJoined("config card = ", data, "io9")
        val axiomRes = AxiomAuthUtil.parseResponse(data)
        // A transport or parse error carried in the parsed response is rethrown before the body is
        // read.
        axiomRes.exception?.let { throw it }
        // An unparsable or empty body becomes AlarmHostException(-1).
        val resp2 = AxiomAuthUtil.fromJson(axiomRes.data, BaseResponseStatusResp::class.java)
            ?: throw AlarmHostException(-1)
        // statusCode 1 is the only success; any other code throws with the device's subStatusCode
        // and errorCode.
        if (resp2.statusCode == 1) {
            return Null.INSTANCE
        }
        throw AlarmHostException(resp2.subStatusCode, resp2.errorCode)
    }

    /**
     * The request runs even when listener is null; the null check only skips the callback.
     */
    final override fun asyncGet(listener: AsyncListener?) {
        mExecutor.execute {
            try {
                requestConfigCard()
                if (listener == null) {
                    return@execute
                }
                runOnUiThread { listener.onResult(Null.INSTANCE, From.REMOTE) }
            } catch (e: BaseException) {
                if (listener == null) {
                    return@execute
                }
                runOnUiThread { listener.onError(e) }
            }
        }
    }

    /**
     * Unlike asyncGet, this path calls remote(), so the work is done by the base class rather than
     * requestConfigCard directly.
     */
    final override fun asyncRemote(listener: AsyncListener?) {
        mExecutor.execute {
            try {
                remote()
                if (listener == null) {
                    return@execute
                }
                runOnUiThread { listener.onResult(Null.INSTANCE, From.REMOTE) }
            } catch (e: BaseException) {
                if (listener == null) {
                    return@execute
                }
                runOnUiThread { listener.onError(e) }
            }
        }
    }

    override fun get() = requestConfigCard()

    override fun localRemote() = requestConfigCard()

    override fun rawRemote(local: Any?) = requestConfigCard()

    final override fun remote() = super.remote() as Null

    override fun remoteLocal() = requestConfigCard()

    /**
     * Flow listeners get only onRemote on success, never a local result.
     */
    final override fun asyncGet(listener: AsyncFlowListener?) {
        mExecutor.execute {
            try {
                requestConfigCard()
                if (listener == null) {
                    return@execute
                }
                runOnUiThread { listener.onRemote(Null.INSTANCE) }
            } catch (e: BaseException) {
                if (listener == null) {
                    return@execute
                }
                runOnUiThread { listener.onError(e) }
            }
        }
    }
}

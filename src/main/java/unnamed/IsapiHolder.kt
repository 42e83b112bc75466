package unnamed

import com.hikvision.hikconnect.isapi.ISAPIEmitter
import com.hikvision.hikconnect.isapi.ISApiRequest

/**
 * The ISAPI emitter shared by the Axiom data sources, and where their calls are sent: [baseUrl] is the address
 * that relays ISAPI calls to the devices (a setting; empty until one is given).
 */
object IsapiHolder {
    @JvmField
    var emitter: ISAPIEmitter? = null

    @JvmField
    @Volatile
    var baseUrl: String = ""

    /** The headers of one call: the body type and the device the relay sends it to. */
    @JvmStatic
    fun createHeaders(holder: IsapiHolder, request: ISApiRequest): Map<String, String> {
        val headers = LinkedHashMap<String, String>()
        headers["Content-Type"] = "application/json; charset=utf-8"
        headers["deviceSerial"] = request.deviceSerial
        return headers
    }
}

package unnamed

import hik.common.os.isapiclient.error.ISAPIException
import okhttp3.Response

/** Logs in to a device before ISAPI pages are loaded (true when the login holds) and sends the pages' requests. */
interface ISAPIRequestProtocol {
    fun verifyLogin(): Boolean

    /** A protocol that only checks logins reaches no device and refuses the request. */
    @Throws(ISAPIException::class)
    fun sendISAPIXmlRequest(request: IsapiRequestInput): Response =
        throw ISAPIException("OSCVG000099", "no device connection")
}

/** The protocol under the name the web view client uses. */
typealias IsapiRequestProtocol = ISAPIRequestProtocol

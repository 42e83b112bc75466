package unnamed

import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

/**
 * Carries a device page's ISAPI requests through [callback]'s cloud relay to the device [param] names:
 * the request line ("GET /ISAPI/...") and body go as one text, the device's reply text comes back as the body.
 * The cloud holds the device's login, so there is none to check here.
 */
class RemoteIsapiRequest(private val param: ISAPIRequestParam_HCShare, private val callback: RemoteConfigCallback) :
    ISAPIRequestProtocol {

    override fun verifyLogin(): Boolean = true

    override fun sendISAPIXmlRequest(request: IsapiRequestInput): Response {
        val path = "/" + request.url.trimStart('/')
        val body = request.body?.let { Buffer().also(it::writeTo).readUtf8() }.orEmpty()
        val reply = callback.requestIsapi(param.deviceSerial, 30, request.method, "${request.method} $path\r\n$body")
        return Response.Builder()
            .request(Request.Builder().url("http://127.0.0.1$path").build())
            .protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(ResponseBody.create(MediaType.parse("application/xml"), reply))
            .build()
    }
}

package hik.common.os.isapiclient.request

import hik.common.os.isapiclient.param.ISAPIRequestParam
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.http.HttpMethod
import unnamed.ClientConfigurator
import unnamed.ErrorComponent
import unnamed.ISAPIRequestProtocol
import unnamed.IsapiRequestInput

/**
 * ISAPI over HTTP straight to the device at the param's address, logged in with the param's user
 * (the device's digest or basic challenge is answered). The configurator adds its logging.
 */
internal class HttpISAPIRequest(
    private val param: ISAPIRequestParam,
    configurator: ClientConfigurator
) : ISAPIRequestProtocol {

    private val client: OkHttpClient = configurator.addLoggingInterceptor(
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .authenticator(DigestAuthenticator { param.username to param.password })
    ).build()

    /** True when the device takes the user; otherwise its HTTP status is left as the thread's last error. */
    override fun verifyLogin(): Boolean {
        sendISAPIXmlRequest(IsapiRequestInput("ISAPI/Security/userCheck", "GET", null, null)).use {
            if (it.isSuccessful) return true
            ErrorComponent.getInstance().lastError.set(ErrorComponent.LastError(it.code(), it.message()))
            return false
        }
    }

    override fun sendISAPIXmlRequest(request: IsapiRequestInput): Response {
        val builder = Request.Builder().url(param.build().trimEnd('/') + "/" + request.url.trimStart('/'))
        request.headers?.forEach { (name, value) ->
            // the client sets the body's length and encoding itself and logs in with the device's user
            if (name.lowercase() !in SKIPPED_HEADERS) builder.header(name, value)
        }
        val method = request.method.uppercase()
        val body = request.body
            ?: if (HttpMethod.requiresRequestBody(method)) RequestBody.create(null, ByteArray(0)) else null
        builder.method(method, body)
        return client.newCall(builder.build()).execute()
    }

    private companion object {
        val SKIPPED_HEADERS = setOf("content-length", "content-type", "accept-encoding", "transfer-encoding", "authorization")
    }
}

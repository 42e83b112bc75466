/*
 * Builds an OkHttp request from an ISAPI call by appending its path to the relay base address,
 * copying the given headers and attaching a JSON body. It then runs the request synchronously on
 * one shared client and returns the reply text.
 */
package unnamed

import com.hikvision.hikconnect.isapi.ISAPIEmitter
import com.hikvision.hikconnect.isapi.ISApiRequest
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/** Sends ISAPI calls over HTTP to the relay address in IsapiHolder.baseUrl; an answer other than 2xx fails. */
class IsapiHttpTransfer : ISAPIEmitter.HttpTransfer {

    override fun transfer(request: ISApiRequest, headers: Map<String, String>): String {
        val base = IsapiHolder.baseUrl
        if (base.isEmpty()) throw IOException("no ISAPI address set")
        val builder = Request.Builder().url(base.trimEnd('/') + request.path)
        headers.forEach { (name, value) -> builder.header(name, value) }
        // PUT and POST always get a body, an empty one when the call has none, because OkHttp
        // refuses those methods without a body. Other methods get a body only when the call
        // carries one.
        val body = if (request.body != null || request.method == "PUT" || request.method == "POST") {
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.body ?: "")
        } else null
        builder.method(request.method, body)
        client.newCall(builder.build()).execute().use { response ->
            val text = response.body()?.string() ?: ""
            if (!response.isSuccessful) throw IOException("ISAPI ${request.method} ${request.path}: HTTP ${response.code()}")
            return text
        }
    }

    companion object {
        private val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }
}

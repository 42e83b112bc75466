package unnamed

import hik.common.os.isapiclient.util.JsonUtils
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * A web page's HTTP request: [queryMap] goes into the query string; a non-GET request sends
 * [jsonBody] as JSON when it is not empty, else [formBody] as a form. The answer goes to
 * [successCallback] with the response headers and body text; a transport error or a non-2xx answer
 * to [errorCallback].
 */
fun HttpRequestHelper.request(
    url: String,
    httpMethod: String,
    header: Map<String, String>,
    formBody: Map<*, *>,
    jsonBody: List<*>,
    queryMap: Map<String, String>,
    successCallback: (Headers, String) -> Unit,
    errorCallback: (Any?) -> Unit
) {
    val parsed = HttpUrl.parse(url)
    if (parsed == null) {
        errorCallback(IllegalArgumentException("bad url: $url"))
        return
    }
    val urlBuilder = parsed.newBuilder()
    queryMap.forEach { (k, v) -> urlBuilder.addQueryParameter(k, v) }
    val builder = Request.Builder().url(urlBuilder.build())
    header.forEach { (k, v) -> builder.addHeader(k, v) }
    val method = httpMethod.uppercase()
    if (method == "GET" || method.isEmpty()) {
        builder.get()
    } else {
        val body: RequestBody = if (jsonBody.isNotEmpty()) {
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.getSupportToLongGson().toJson(jsonBody))
        } else {
            val form = FormBody.Builder()
            formBody.forEach { (k, v) -> form.add(k.toString(), v?.toString() ?: "") }
            form.build()
        }
        builder.method(method, body)
    }
    HttpClientFactory.getInstance().clientBuilder().build().newCall(builder.build()).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            errorCallback(e)
        }

        override fun onResponse(call: Call, response: Response) {
            response.use {
                if (it.isSuccessful) {
                    successCallback(it.headers(), it.body()?.string() ?: "")
                } else {
                    errorCallback(IOException("HTTP ${it.code()} ${it.message()}"))
                }
            }
        }
    })
}

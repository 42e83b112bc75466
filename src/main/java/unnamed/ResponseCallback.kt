package unnamed

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Passes an OkHttp result on: a successful response as (url, body text), a failed one (or a
 * transport error) to [onFailure].
 */
class ResponseCallback(
    private val onFailure: ((e: Any?) -> Unit)?,
    private val onSuccess: ((url: Any?, responseStr: Any?) -> Unit)?
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        onFailure?.invoke(e)
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (it.isSuccessful) {
                onSuccess?.invoke(call.request().url().toString(), it.body()?.string())
            } else {
                onFailure?.invoke(IOException("HTTP ${it.code()} ${it.message()}"))
            }
        }
    }
}

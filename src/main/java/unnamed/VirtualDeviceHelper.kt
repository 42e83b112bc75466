package unnamed

import android.content.Context

/**
 * The virtual recorder (a demo device with no hardware): its canned answers by request path. None
 * are bundled, so each of its requests gets the not-supported answer.
 */
class VirtualDeviceHelper(context: Context) {
    val responseMap: Map<String, String> = emptyMap()

    fun getReasonPhrase(code: Int): String = when (code) {
        200 -> "OK"
        401 -> "Unauthorized"
        403 -> "Forbidden"
        404 -> "Not Found"
        500 -> "Internal Server Error"
        else -> ""
    }
}

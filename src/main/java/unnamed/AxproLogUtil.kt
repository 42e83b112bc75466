package unnamed

import android.util.Log

/** Debug log of the Axiom2 screens. */
object AxproLogUtil {

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        Log.d(tag ?: "Axiom2", msg ?: "")
    }

    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        Log.d(tag ?: "Axiom2", msg ?: "")
    }
}

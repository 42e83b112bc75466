package unnamed

import android.content.Context
import androidx.core.content.ContextCompat

/** Reads a colour resource with the context's theme, on every Android version. */
object ColorCompat {
    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}

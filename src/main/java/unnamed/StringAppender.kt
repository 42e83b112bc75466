package unnamed

import android.content.Context

object StringAppender {

    /** Appends the string [resId] and then [suffix] to [builder]. */
    @JvmStatic
    fun appendResString(context: Context, resId: Int, builder: StringBuilder, suffix: String): StringBuilder =
        builder.append(context.getString(resId)).append(suffix)
}

package hik.common.os.deviceconfigwebview.utils

import android.content.Context

object LangUtils {
    /** The language code the device web page is shown in: the app's current one (e.g. "en"). */
    @JvmStatic
    fun getLanguage(context: Context): String {
        val locales = context.resources.configuration.locales
        return if (locales.isEmpty) "en" else locales[0].language
    }
}

package unnamed

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.webkit.WebView

/** The package of the system's current WebView implementation, or null where it can't be told. */
object WebViewUtils {
    @JvmStatic
    fun getPackageInfo(context: Context): PackageInfo? =
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WebView.getCurrentWebViewPackage() else null
        } catch (e: Exception) {
            null
        }
}

package unnamed

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView

/** The screen that hosts a device configuration view: what the view and its page tell it. */
interface DeviceConfigListener {
    /** the page is about to show (the login holds or no login is checked) */
    fun onShow() {}

    fun showLoading()

    fun hideLoading()

    /** a page request to the device started */
    fun showLoadingDialog() {}

    /** all page requests to the device have ended */
    fun onIdle() {}

    /** the page can't be opened */
    fun onError() {}

    /** asks the user for the device's user and password; [action] gets them */
    fun requestCredentials(useParamUser: Boolean, userName: String, action: (String, String) -> Unit)

    /** the device took this user */
    fun onCredentials(userName: String, password: String)

    /** starts the timing of a statistics event */
    fun recordTiming(event: String)

    fun onStatisticsEvent(event: String, params: Map<String, String>)

    fun onPageFinished(view: WebView?, url: String?, isRequesting: Boolean)

    fun onSslError(view: WebView, handler: SslErrorHandler, error: SslError)

    /** the page saved a setting on the device (its first successful PUT) */
    fun onConfigChanged(saved: Boolean)
}

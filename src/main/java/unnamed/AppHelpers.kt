package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.flutter.bridge.api.IFlutterBridgeApi
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.ys.yslog.YsLog
import io.reactivex.exceptions.Exceptions

/** Small helpers shared by the screens. */
object AppHelpers {

    /** Location requests are blocked while the phone's location service is off (or there is no context). */
    @JvmStatic
    fun isLocationRequestBlocked(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? android.location.LocationManager ?: return true
        return !androidx.core.location.LocationManagerCompat.isLocationEnabled(manager)
    }

    @JvmStatic
    fun isNull(value: Any?): Boolean = value == null

    @JvmStatic
    fun isNotNull(value: Any?): Boolean = value != null

    /** Shows [text] in [view], or hides the view when there is no text. */
    @JvmStatic
    fun setTextOrHide(view: TextView?, text: CharSequence?) {
        if (view == null) return
        if (text.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = text
        }
    }

    /** Shows the dialog unless its activity is closing. */
    @JvmStatic
    fun showIfNotFinishing(builder: AlertDialog.Builder) {
        var base: Context? = builder.context
        while (base is android.content.ContextWrapper && base !is Activity) base = base.baseContext
        val activity = base as? Activity
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
        builder.show()
    }

    @JvmStatic
    fun setPortraitOrientation(activity: Activity) {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /** [path] with a "/" in front ("" stays ""). */
    @JvmStatic
    fun ensureLeadingSlash(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        return if (path.startsWith("/")) path else "/$path"
    }

    @JvmStatic
    fun dpToPxFloat(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density

    /** [dp] in pixels of the screen's density (no context needed). */
    @JvmStatic
    fun dpToPxFloatNumber(dp: Float): Float = dp * android.content.res.Resources.getSystem().displayMetrics.density

    /** [dp] in whole pixels of the screen's density, rounded. */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dpToPxFloatNumber(dp) + 0.5f).toInt()

    /** Records that the button [btnId] was used. */
    @JvmStatic
    fun logAppButtonEvent(context: Context?, btnId: Int) {
        YsLog.log(AppBtnEvent(btnId))
    }

    /** Rethrows errors no stream may swallow (VirtualMachineError, LinkageError, ...). */
    @JvmStatic
    fun rethrowFatal(error: Throwable) {
        Exceptions.throwIfFatal(error)
    }

    /** Whether [intent] is there and its extras can be read. */
    @JvmStatic
    fun isIntentValid(intent: Intent?): Boolean {
        if (intent == null) return false
        return try {
            intent.extras
            true
        } catch (e: RuntimeException) {
            false
        }
    }

    /**
     * The channel data packed into an APK: the comment of its zip directory (a JSON object of strings), or null
     * when the file has none or can't be read.
     */
    @JvmStatic
    fun readChannelInfo(apk: java.io.File): String? {
        return try {
            java.util.zip.ZipFile(apk).use { zip -> zip.comment?.takeIf { it.isNotBlank() } }
        } catch (e: java.io.IOException) {
            null
        }
    }

    /** Opens the native Flutter page [route] with [params]. */
    @JvmStatic
    fun openFlutterPage(api: IFlutterBridgeApi, context: Context, params: Map<String, Any>?, route: String) {
        api.openRoute(context, params, route)
    }

    /**
     * Opens a bridge route with IFlutterBridgeApi.openRoute. Bit 8 of defaults means the caller left
     * isRouteToWeb out, which opens the native Flutter page.
     */
    @JvmStatic
    fun navigateBridge(
        api: IFlutterBridgeApi,
        context: Context,
        params: Map<String, Any?>?,
        route: String,
        isRouteToWeb: Boolean?,
        defaults: Int,
        marker: Any?
    ) {
        @Suppress("UNCHECKED_CAST")
        api.openRoute(context, params as Map<String, Any>?, route, if (defaults and 8 != 0) false else isRouteToWeb)
    }

    /**
     * Opens the main screen of the session's panel once the user is verified on it; [verified] is
     * false when the panel could not take the user. [service] is the caller's alarm host service,
     * not needed to open the screen.
     */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    @JvmOverloads
    fun openAlarmHost(
        service: com.hikvision.hikconnect.sdk.arouter.AlarmHostService?,
        context: Context,
        verified: Boolean = true
    ) {
        val intent = Intent(context, com.hikvision.hikconnect.axiom2.main.Axiom2MainActivity::class.java)
        intent.putExtra("verified_key", verified)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * The height a full bottom sheet may take: the display's full height less the status bar
     * and the navigation bar (each as the system declares it; 0 where it declares none).
     */
    @JvmStatic
    fun getStatusBarAndNavHeightDiff(context: Context): Int {
        val res = context.resources
        fun systemDimen(name: String): Int {
            val id = res.getIdentifier(name, "dimen", "android")
            return if (id > 0) res.getDimensionPixelSize(id) else 0
        }
        return ScreenUtils.getScreenHeight(context) - systemDimen("status_bar_height") -
            systemDimen("navigation_bar_height")
    }

    /** The requests to the router of the local network. */
    @JvmStatic
    val routerApi: RouterRepository
        get() = RouterRepositoryHolder.repository

    /** True when module [bit] is marked supported ('1') in the router's module string. */
    @JvmStatic
    fun checkBitFlag(supportModule: String?, bit: Int): Boolean = supportModule?.getOrNull(bit) == '1'

    /**
     * Opens an encrypted asset of the app. The app's encrypted assets are not decoded in this build
     * (their key is not part of it, see AesKey), so this fails.
     */
    @JvmStatic
    fun decryptAesStream(input: java.io.InputStream, key: ByteArray, iv: ByteArray): java.io.InputStream {
        input.close()
        throw UnsupportedOperationException("encrypted assets are not decoded in this build")
    }

    /**
     * Shows page [page] of [totalPage] pages of a provider's sites on [view]; bit 8 of [defaults]
     * (or a null [groupMap]) shows them without site names.
     */
    @JvmStatic
    fun fillRows(
        view: ServiceProviderDetailView,
        rows: List<com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteDetail>,
        totalPage: Int,
        page: Int,
        groupMap: HashMap<String, String>?,
        defaults: Int,
        unused: Any?
    ) {
        val names = if (groupMap == null || defaults and 8 != 0) HashMap() else groupMap
        view.onSiteListLoaded(rows, totalPage, page, names)
    }

    // What a play status listener does by default on the player's calls it does not redraw for: nothing.
    fun handlePlayStatusChanged(listener: PlayStatusListener, enable: Boolean) {}
    fun handlePlayPaused(listener: PlayStatusListener) {}
    fun handlePlayResumed(listener: PlayStatusListener) {}
    fun handlePlayReleased(listener: PlayStatusListener) {}
    fun handlePlaySpeedChanged(listener: PlayStatusListener, speed: Int) {}
    fun handleVideoSizeChanged(listener: PlayStatusListener, width: Int, height: Int) {}
    fun handlePlayRetry(listener: PlayStatusListener) {}
    fun handlePlayFailed(listener: PlayStatusListener, errorCode: Int, errorMsg: String) {}
    fun handlePlayBuffering(listener: PlayStatusListener) {}
    fun handlePlayExtraChanged(listener: PlayStatusListener, playExtra: Map<String, Any>) {}
}

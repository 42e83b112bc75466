package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import hik.common.os.flutterwebviewupdate.view.widget.LoadingDrawable
import java.lang.ref.WeakReference

/**
 * The loading overlay of the web update container, held weakly so that the page's web view client
 * can hide it when the page has loaded.
 */
object LoadingState {
    @JvmStatic
    var context: WeakReference<Context> = WeakReference(null)

    @JvmStatic
    var loadingLayout: WeakReference<LinearLayout> = WeakReference(null)

    @JvmStatic
    var loadingDrawableContainer: WeakReference<TextView> = WeakReference(null)

    @JvmStatic
    var loadingDrawable: LoadingDrawable? = null

    /** the same animation as [loadingDrawable] */
    @JvmStatic
    var loadingSprite: LoadingDrawable?
        get() = loadingDrawable
        set(value) {
            loadingDrawable = value
        }

    /** overlay background colours; the first one is used while a page loads */
    @JvmStatic
    val backgroundColors = intArrayOf(Color.WHITE, Color.TRANSPARENT)
}

package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.playui.base.page.WindowMode

/** A button of a play page's component: its view, how it shows the page's source and its tap. */
abstract class BaseButtonManager<T>(val buttonComponent: T) {

    abstract fun createView(context: Context, buttonPosition: Int): View

    abstract fun updateView(buttonPosition: Int, view: View, source: DayPlaybackSource?, windowMode: WindowMode)

    abstract fun onButtonClick(buttonPosition: Int, view: View, source: DayPlaybackSource?)

    fun createImageButtonWithBackground(context: Context, tag: String, parent: Context, drawable: Drawable?): ImageButton =
        CommonHelpers.createImageButtonWithBackground(context, tag, parent, drawable)
}

/*
 * Ties a MotionLayout's transition progress to the collapse of its parent AppBarLayout, and
 * registers itself as the offset listener when attached to a window.
 */
package hik.common.os.commonwidget.dialog.xpop.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout
import com.google.android.material.appbar.AppBarLayout
import kotlin.jvm.JvmOverloads

class CollapsibleToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    MotionLayout(context, attrs, defStyleAttr), AppBarLayout.OnOffsetChangedListener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val layout = parent
        if (layout is AppBarLayout) {
            layout.addOnOffsetChangedListener(this)
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The offset runs from 0 down to minus the scroll range, so an offset of -150 with a range
        // of 300 gives progress 0.5.
        progress = -verticalOffset / appBarLayout.totalScrollRange.toFloat()
    }
}

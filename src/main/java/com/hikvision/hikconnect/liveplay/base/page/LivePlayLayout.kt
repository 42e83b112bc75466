package com.hikvision.hikconnect.liveplay.base.page

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView

/**
 * The group of play windows of a live page. The layout manager places the windows; other children
 * fill the group. canDragChild tells whether a window may be dragged to another place.
 */
class LivePlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var layoutManager: WindowModeLayoutManager? = null
        set(value) {
            field = value
            requestLayout()
        }

    var adapter: LivePlayAdapter? = null

    var canDragChild: Boolean = true

    /** Hears that the screen turned to [orientation] (Configuration.ORIENTATION_*). */
    interface OnOrientationChangeListener {
        fun onOrientationChanged(orientation: Int)
    }

    /** Hears that a window ([dragChild]) starts or ends being dragged. */
    interface OnDragListener {
        fun onDragStart(dragChild: View)

        fun onDragEnd(dragChild: View)
    }

    /** The play windows, in their order. */
    val playViews: List<LivePlayView>
        get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<LivePlayView>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val manager = layoutManager ?: return
        val contentHeight = measuredHeight - paddingTop - paddingBottom
        playViews.forEachIndexed { index, view ->
            val rect = manager.getWindowRect(index, measuredWidth, contentHeight, paddingTop)
            view.measure(
                MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val manager = layoutManager
        if (manager == null) {
            super.onLayout(changed, left, top, right, bottom)
            return
        }
        val width = right - left
        val contentHeight = bottom - top - paddingTop - paddingBottom
        var index = 0
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            if (child is LivePlayView) {
                val rect = manager.getWindowRect(index++, width, contentHeight, paddingTop)
                child.layout(rect.left, rect.top, rect.right, rect.bottom)
            } else {
                child.layout(0, 0, child.measuredWidth, child.measuredHeight)
            }
        }
    }
}

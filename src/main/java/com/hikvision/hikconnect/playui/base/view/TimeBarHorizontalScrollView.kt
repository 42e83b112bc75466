package com.hikvision.hikconnect.playui.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * The scroller of the time bar. While it is not enabled (no records are searched yet) it takes no
 * touch. A finger's scroll is told to the listener: its start, each position, and where it ends.
 */
class TimeBarHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    interface TimeScrollBarScrollListener {
        /** A finger started to move the bar. */
        fun onScrollStart()

        /** The bar moved to [scrollX]; [fromUser] when a finger moved it. */
        fun onScrollChanged(scrollX: Int, fromUser: Boolean)

        /** The finger left the bar at [scrollX]. */
        fun onScrollStop(scrollX: Int)
    }

    private var enable = true
    private var dragging = false
    private var listener: TimeScrollBarScrollListener? = null

    fun setEnable(enable: Boolean) {
        this.enable = enable
    }

    fun isEnable(): Boolean = enable

    fun setTimeScrollBarScrollListener(listener: TimeScrollBarScrollListener?) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = enable && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!enable) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragging = true
                listener?.onScrollStart()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val handled = super.onTouchEvent(ev)
                dragging = false
                listener?.onScrollStop(scrollX)
                return handled
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScrollChanged(l, dragging)
    }
}

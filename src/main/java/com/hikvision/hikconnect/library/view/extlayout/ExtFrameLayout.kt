package com.hikvision.hikconnect.library.view.extlayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import unnamed.TouchInterceptor

/**
 * A FrameLayout whose page can take the touches away from its children: the interceptor set with
 * [setTouchEventInterceptor] decides, and without one the layout behaves as a FrameLayout.
 */
open class ExtFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var touchInterceptor: TouchInterceptor? = null

    fun setTouchEventInterceptor(interceptor: TouchInterceptor?) {
        touchInterceptor = interceptor
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val interceptor = touchInterceptor ?: return super.onInterceptTouchEvent(ev)
        return interceptor.onInterceptTouch(ev) { super.onInterceptTouchEvent(ev) }
    }
}

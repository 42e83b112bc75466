package com.hikvision.hikconnect.playui.base.page

import android.content.Context
import android.util.AttributeSet
import unnamed.DragStateCallback
import unnamed.LayoutCallback
import unnamed.PageChangeCallback

/**
 * The windows of the main play page: a ScrollPlayLayout that tells its page changes, its layouts
 * and the drag of a window (to the delete area) to the page.
 */
class ScrollMainPlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScrollPlayLayout(context, attrs) {

    private var layoutCallback: LayoutCallback? = null
    var dragStateCallback: DragStateCallback? = null
        private set

    fun setPageChangeCallback(callback: PageChangeCallback) {
        addPageChangeListener(callback)
    }

    fun setLayoutCallback(callback: LayoutCallback) {
        layoutCallback = callback
    }

    fun setDragStateCallback(callback: DragStateCallback) {
        dragStateCallback = callback
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        layoutCallback?.onLayout(this)
    }
}

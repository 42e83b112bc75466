package com.hikvision.hikconnect.library.view.loopview

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/**
 * A wheel that picks one of the texts it is given: the items, where the wheel starts and stands, and whether
 * it loops round from the last item to the first.
 */
class LoopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NumberPicker(context, attrs) {

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    fun setItems(items: List<String>) {
        displayedValues = null
        minValue = 0
        maxValue = (items.size - 1).coerceAtLeast(0)
        if (items.isNotEmpty()) displayedValues = items.toTypedArray()
    }

    fun setInitPosition(position: Int) {
        setCurrentPosition(position)
    }

    fun setCurrentPosition(position: Int) {
        value = position.coerceIn(minValue, maxValue)
    }

    /** The position the wheel stands at. */
    val selectedItem: Int get() = value

    var isLoop: Boolean
        get() = wrapSelectorWheel
        set(loop) {
            wrapSelectorWheel = loop
        }
}

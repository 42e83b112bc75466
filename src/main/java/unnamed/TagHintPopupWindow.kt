package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** A small hint shown under a card's tag; a tap outside closes it. */
class TagHintPopupWindow(context: Context) :
    PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    /** The hint's text. */
    val contentTv: TextView = TextView(context)

    init {
        contentView = contentTv
        isOutsideTouchable = true
        isFocusable = true
    }
}

/*
 * The end compound-drawable slot tracks focus and content. It is refreshed on every text change
 * and every focus change. A touch released over that slot clears the field instead of reaching the
 * base class.
 */
package hik.common.os.commonwidget.edittext

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit field with a clear icon at its end while it has focus and text; tapping the icon empties it.
 */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * setCompoundDrawablesRelative draws with the drawable's own bounds, so they are set here
     * once. If the drawable can't be loaded, this stays null and no icon ever shows.
     */
    private val clearIcon: Drawable? =
        androidx.appcompat.content.res.AppCompatResources.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)
            ?.also { it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateClearIcon()
        })
        // Focus needs its own refresh because the icon must hide on blur even when the text is
        // unchanged.
        setOnFocusChangeListener { _, _ -> updateClearIcon() }
    }

    private fun updateClearIcon() {
        val show = hasFocus() && !text.isNullOrEmpty()
        // Start, top and bottom drawables are read back and passed through, so only the end slot
        // changes.
        val d = compoundDrawablesRelative
        setCompoundDrawablesRelative(d[0], d[1], if (show) clearIcon else null, d[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Index 2 is the end slot, the one updateClearIcon fills.
        val icon = compoundDrawablesRelative[2]
        // The hit area is the end padding plus the icon's width, on the right in LTR and on the
        // left in RTL. Example: width 400, paddingEnd 16, icon 48; an ACTION_UP at x >= 336
        // clears.
        if (icon != null && event.action == MotionEvent.ACTION_UP &&
            (if (layoutDirection == View.LAYOUT_DIRECTION_RTL) event.x <= paddingEnd + icon.bounds.width()
            else event.x >= width - paddingEnd - icon.bounds.width())
        ) {
            // This fires afterTextChanged, which removes the icon again.
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}

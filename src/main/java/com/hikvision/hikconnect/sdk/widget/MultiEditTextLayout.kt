/*
 * Lays its children in a vertically centred row. When the eye is enabled, it appends an ImageView
 * whose clicks switch the first EditText child between hidden and plain text. The shown flag is
 * the only state the toggle keeps, and removing the eye does not reset it.
 */
package com.hikvision.hikconnect.sdk.widget

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * A row holding an input field; with the eye on, an eye button after the field shows or hides the
 * field's text (a password).
 */
class MultiEditTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var eye: ImageView? = null
    private var shown = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Only direct children are searched. With no EditText child this is null, and toggle then does
     * nothing.
     */
    private fun field(): EditText? = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is EditText } as EditText?

    fun setEyeEnable(enable: Boolean) {
        if (!enable) {
            eye?.let { removeView(it) }
            eye = null
            return
        }
        // Without this check a second enable would add a second eye.
        if (eye != null) return
        eye = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_view)
            setOnClickListener { toggle() }
        }
        addView(eye)
    }

    private fun toggle() {
        val field = field() ?: return
        shown = !shown
        field.transformationMethod =
            if (shown) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        field.setSelection(field.text.length)
    }
}

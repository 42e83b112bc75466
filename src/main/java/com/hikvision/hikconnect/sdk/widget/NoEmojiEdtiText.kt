/*
 * Adds one InputFilter after the field's existing ones, such as a maxLength from XML, so every
 * typed or pasted piece passes the emoji check as well.
 */
package com.hikvision.hikconnect.sdk.widget

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** An edit text that takes no emoji: typed or pasted emoji characters are dropped. */
class NoEmojiEdtiText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        filters = filters + arrayOf<InputFilter>(EmojiFilter)
    }

    private object EmojiFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val kept = StringBuilder()
            var i = start
            var dropped = false
            while (i < end) {
                val cp = Character.codePointAt(source, i)
                val type = Character.getType(cp)
                // Drops any code point outside the Basic Multilingual Plane, any "other symbol"
                // such as U+2600, and any lone surrogate. codePointAt joins valid surrogate pairs
                // first.
                if (Character.isSupplementaryCodePoint(cp) || type == Character.OTHER_SYMBOL.toInt() || type == Character.SURROGATE.toInt()) {
                    dropped = true
                } else {
                    kept.appendCodePoint(cp)
                }
                i += Character.charCount(cp)
            }
            // Returning null keeps the source unchanged. Only when something was dropped is the
            // shortened text put in its place.
            return if (dropped) kept else null
        }
    }
}

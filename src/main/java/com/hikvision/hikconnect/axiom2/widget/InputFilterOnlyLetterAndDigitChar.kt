package com.hikvision.hikconnect.axiom2.widget

import android.text.InputFilter
import android.text.Spanned

/** An input filter that keeps only letters and digits of what is typed or pasted. */
class InputFilterOnlyLetterAndDigitChar : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9') kept.append(c)
        }
        // null keeps the input as it is (nothing was dropped)
        return if (kept.length == end - start) null else kept
    }
}

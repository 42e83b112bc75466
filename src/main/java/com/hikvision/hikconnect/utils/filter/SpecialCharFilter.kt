package com.hikvision.hikconnect.utils.filter

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops, as they are typed, the characters a device password can't hold: anything outside the
 * printable ASCII letters, digits and symbols (spaces, non-ASCII letters, emoji).
 */
class SpecialCharFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (c in '!'..'~') kept.append(c)
        }
        // null keeps the typed text as it is
        return if (kept.length == end - start) null else kept
    }
}

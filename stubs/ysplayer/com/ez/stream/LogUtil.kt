// Stands in for the maker's stream SDK log (com.ez.stream.LogUtil): its lines go to Android's log.
package com.ez.stream

import android.util.Log

object LogUtil {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}

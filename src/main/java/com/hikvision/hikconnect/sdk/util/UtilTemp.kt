package com.hikvision.hikconnect.sdk.util

import android.content.Context
import com.hikvision.hikconnect.utils.Utils

/** Toasts and error texts of the older screens. */
object UtilTemp {

    @JvmStatic
    fun showToast(context: Context?, message: String?) {
        Utils.showToast(context, message)
    }

    /** The text of [resId] followed by the error code in brackets (the code alone is left out when 0). */
    @JvmStatic
    fun getErrorTip(context: Context, resId: Int, errorCode: Int): String {
        val text = context.getString(resId)
        return if (errorCode != 0) "$text ($errorCode)" else text
    }

    /**
     * Shows the server's description [resultDes] of a failure; without one, the text of [resId]
     * with [errorCode].
     */
    @JvmStatic
    fun showErrorToast(context: Context?, resultDes: String?, errorCode: Int, resId: Int) {
        if (context == null) return
        val message = if (!resultDes.isNullOrEmpty()) resultDes else getErrorTip(context, resId, errorCode)
        Utils.showToast(context, message)
    }
}

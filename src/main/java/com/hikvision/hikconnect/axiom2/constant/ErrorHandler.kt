package com.hikvision.hikconnect.axiom2.constant

import android.content.Context
import com.hikvision.hikconnect.axiom2.impl.http.BaseAxiomException
import unnamed.R

/**
 * The panel's ISAPI error codes the app reacts to, and the text shown for an error.
 */
object ErrorHandler {

    enum class ERROR_CODE(val errorCode: Int, val resId: Int? = null) {
        BAD_REQUEST(0x40000001),
        BAD_PARAM(0x40000002),
        PASSWORD_ERROR(0x40000003, R.string.common_passwd_error),
        ARMING_FORBIDDEN(0x40000004, R.string.p03_err_arming_forbidden),
        USER_LIMIT(0x40000005, R.string.p03_err_user_limit),
        ARMED_STATUS(0x40000006),
        ARM_DELAY(0x40000007),
        SUPPORT_ARM_PROCESS(0x40000008),
        DEV_ALREADY_ADDED(0x40000009),
        DEV_ADD_BY_OTHERS(0x4000000A),
        UK_CERTI_ERROR(0x4000000B),
        NETWORK_ERROR(0x4000000C),
        DEVICE_OFFLINE(0x4000000D)
    }

    /**
     * What an error code needs besides its toast (called by the older panel screens' request
     * listener, AxiomRequestListener): none of the codes above needs more than the toast.
     */
    @JvmStatic
    fun handleErrorCode(errorCode: Int, context: Context?) {
    }

    /** The code of an error raised by the Axiom2 request layer, or 0 for any other throwable. */
    @JvmStatic
    fun getErrorCode(e: Throwable): Int = (e as? BaseAxiomException)?.errorCode ?: 0

    /**
     * The text for an error: the panel's own message when it sent one, otherwise the generic
     * failure text with the code.
     */
    @JvmStatic
    fun getErrorMessage(context: Context, e: Throwable): String {
        val code = getErrorCode(e)
        val msg = (e as? BaseAxiomException)?.msg
        return when {
            code == ERROR_CODE.PASSWORD_ERROR.errorCode -> context.getString(R.string.common_passwd_error)
            !msg.isNullOrEmpty() -> msg
            else -> context.getString(R.string.configuration_failed) + " (" + code + ")"
        }
    }
}

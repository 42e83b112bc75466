package com.hikvision.hikconnect.axiom2.http.bean.constant

import unnamed.R

/** The state of one of the panel's links (wired, Wi-Fi, mobile) as the communication status reports it. */
enum class InternetStatus(private val status: String, val resId: Int) {
    NORMAL("normal", R.string.internet_normal),
    BREAK("break", R.string.internet_break);

    /** The reported text of this state. */
    fun toStatus(): String = status

    companion object {
        /** The state of a reported text; null or an unknown text (a link the panel lacks) gives null. */
        @JvmStatic
        fun getInternetStatus(status: String?): InternetStatus? = values().firstOrNull { it.status == status }
    }
}

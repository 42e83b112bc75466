package com.hikvision.hikconnect.axiom2.arouter

/** Told when the user taps a "how to" link. */
interface HowToClickCallback {
    fun onHowToClick()
}

package com.hikvision.hikconnect.axiom2.arouter

/** Told when the co-branding (logo/name) of the app changes. */
interface CoBrandingRefreshListener {
    fun onCoBrandingRefresh()
}

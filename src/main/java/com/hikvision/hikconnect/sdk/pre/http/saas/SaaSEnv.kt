package com.hikvision.hikconnect.sdk.pre.http.saas

/** The installer-service (SaaS) environment the requests go to: the online one or an internal one. */
enum class SaaSEnv {
    ONLINE,
    INTERNAL,
    INTERNAL_EU
}

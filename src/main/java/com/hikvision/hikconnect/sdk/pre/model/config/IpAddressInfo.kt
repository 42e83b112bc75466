package com.hikvision.hikconnect.sdk.pre.model.config

/** The address a host name resolved to on one network, and when it was resolved (ms). */
class IpAddressInfo(
    var networkType: String?,
    var domain: String,
    var ip: String?,
) {
    var updateTime: Long = System.currentTimeMillis()
}

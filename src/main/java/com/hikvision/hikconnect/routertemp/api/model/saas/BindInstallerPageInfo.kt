package com.hikvision.hikconnect.routertemp.api.model.saas

/** The installer (service provider) shown on the bind-installer page, and the site it is for. */
data class BindInstallerPageInfo(
    val logo: String?,
    val companyName: String?,
    val desc: String?,
    val email: String?,
    val installerEmail: String?,
    val phone: String?,
    val address: String?,
    val webAddress: String?,
    val siteId: Int
)

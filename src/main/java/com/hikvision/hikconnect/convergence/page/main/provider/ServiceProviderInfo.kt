package com.hikvision.hikconnect.convergence.page.main.provider

/**
 * A service provider (installer company) that looks after the user's sites, as the provider list
 * shows it and hands it (as JSON) to the provider detail page.
 */
data class ServiceProviderInfo(
    val id: String = "",
    val name: String = "",
    val logoUrl: String = "",
    val description: String = "",
    val phone: String = "",
    val website: String = "",
    val email: String = "",
    val address: String = ""
) {
    /** The provider's id, under the name the chat entry uses. */
    val providerId: String get() = id

    val providerName: String get() = name
}

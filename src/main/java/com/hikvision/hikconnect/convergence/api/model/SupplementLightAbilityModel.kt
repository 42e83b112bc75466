package com.hikvision.hikconnect.convergence.api.model

/**
 * What a camera's supplement light can do: its mode, with the options it offers (opt, a comma
 * list such as "irLight,close") and the current value.
 */
class SupplementLightAbilityModel {
    var supplementLightMode: SupplementLightMode? = null

    class SupplementLightMode {
        var opt: String? = null
        var value: String? = null
    }
}

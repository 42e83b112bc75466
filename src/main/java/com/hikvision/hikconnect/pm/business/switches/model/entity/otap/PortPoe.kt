/*
 * Holds one port's PoE reading; every property has a default, so a PortPoe can be built from any
 * subset of arguments, with both power figures defaulting to 0.0.
 */
package com.hikvision.hikconnect.pm.business.switches.model.entity.otap

import com.hikvision.hikconnect.pm.business.switches.model.entity.annotation.NoArgConstructor

@NoArgConstructor
data class PortPoe(
        val portID: Int = 0,
        val portName: String? = null,
        val enabled: Boolean = false,
        val portStatus: String? = null,
        val connectStatus: String? = null,
        val poePower: Double = 0.toDouble(),
        val fullPower: Double = 0.toDouble()
)

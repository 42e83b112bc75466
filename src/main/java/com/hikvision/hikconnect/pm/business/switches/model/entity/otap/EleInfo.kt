/*
 * Describes one element placed in a grid cell; each GridInfo may carry a list of these.
 */
package com.hikvision.hikconnect.pm.business.switches.model.entity.otap

import com.hikvision.hikconnect.pm.business.switches.model.entity.annotation.NoArgConstructor

@NoArgConstructor
data class EleInfo(
        val eleTyp: Int,
        val pPhyTyp: Int,
        val pID: Int,
        val pDispID: String
)

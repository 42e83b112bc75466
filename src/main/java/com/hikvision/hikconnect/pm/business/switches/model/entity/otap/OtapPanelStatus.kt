/*
 * Outermost of three nested layout types: a row and column plus GridInfo entries, each nesting
 * EleInfo elements.
 */
package com.hikvision.hikconnect.pm.business.switches.model.entity.otap

import com.hikvision.hikconnect.pm.business.switches.model.entity.annotation.NoArgConstructor

@NoArgConstructor
data class OtapPanelStatus(
        val row: Int,
        val col: Int,
        val gridInfo: List<GridInfo>? = null
)

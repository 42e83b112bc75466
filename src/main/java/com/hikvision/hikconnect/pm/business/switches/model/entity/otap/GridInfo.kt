/*
 * Pairs a row and column with the elements listed there; eleInfo defaults to null rather than an
 * empty list.
 */
package com.hikvision.hikconnect.pm.business.switches.model.entity.otap

import com.hikvision.hikconnect.pm.business.switches.model.entity.annotation.NoArgConstructor

@NoArgConstructor
data class GridInfo(
        val row: Int,
        val col: Int,
        val eleInfo: List<EleInfo>? = null
)

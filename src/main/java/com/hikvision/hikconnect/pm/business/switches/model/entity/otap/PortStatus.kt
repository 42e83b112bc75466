package com.hikvision.hikconnect.pm.business.switches.model.entity.otap

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.pm.business.switches.model.entity.annotation.NoArgConstructor

/** One port's state in an OTAP SearchPortStatus answer: the values are numeric codes, any of them may be absent. */
@NoArgConstructor
data class PortStatus(
    @SerializedName("ID")
    val id: Int? = null,
    val en: Int? = null,
    val lnkSta: Int? = null,
    val lnkMode: Int? = null,
    val sta: Int? = null
)

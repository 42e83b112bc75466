/*
 * Holds one port's ID, name and type; Gson maps the JSON keys ID, portName and portType onto id,
 * name and type.
 */
package com.hikvision.hikconnect.pm.business.switches.model.entity.otap

import com.google.gson.annotations.SerializedName
import com.hikvision.hikconnect.pm.business.switches.model.entity.annotation.NoArgConstructor

@NoArgConstructor
data class BasicInfo(
        @SerializedName("ID")
        var id: Int,
        @SerializedName("portName")
        var name: String,
        @SerializedName("portType")
        var type: String
)

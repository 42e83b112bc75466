package com.hikvision.hikconnect.pm.business.switches.model.entity.isapi

import com.google.gson.annotations.SerializedName

/** A switch's name, model, port counts and the list of its ports. */
class SwitchesBasicInfo(
    @SerializedName("deviceName")
    var deviceName: String,
    @SerializedName("model")
    var model: String,
    @SerializedName("portNum")
    var portNum: Int,
    @SerializedName("electricalPortNum")
    var electricalPortNum: Int,
    @SerializedName("opticalPortNum")
    var opticalPortNum: Int,
    @SerializedName("PortInfoList")
    var portInfoList: List<PortState>
)

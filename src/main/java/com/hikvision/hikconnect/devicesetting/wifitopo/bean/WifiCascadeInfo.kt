package com.hikvision.hikconnect.devicesetting.wifitopo.bean

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * A device's cascade settings of its proxied channels (ISAPI ContentMgmt/InputProxy/Cascade, JSON). The settings
 * are kept as the device sent them, so writing them back sends every field unchanged.
 */
@Keep
class WifiCascadeInfo {
    @SerializedName("Cascade")
    var cascade: JsonObject? = null
}

package com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res

import com.google.gson.annotations.SerializedName

/** A device's reply naming the scene (mode) it runs now. */
class SceneNowModeRes {
    @SerializedName("SceneNowMode")
    var sceneNowMode: SceneNowMode? = null

    class SceneNowMode {
        @SerializedName("sceneID")
        var sceneId: Int = 0
    }
}

package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import com.google.gson.annotations.SerializedName

/** The ISAPI body that configures one relay output: its id, name and open duration (seconds, 0 = always open). */
class ConfigOutputInfo(
    @SerializedName("Output")
    @JvmField
    var Output: OutputData = OutputData()
) {
    class OutputData(
        @SerializedName("id")
        @JvmField
        var id: Int = 0,
        @SerializedName("name")
        @JvmField
        var name: String? = null,
        @SerializedName("duration")
        @JvmField
        var duration: Int = 0
    )
}

package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** What the panel allows in a subsystem's config: name length, linkable external devices. */
class SubsysCapResp : BaseResponseStatusResp() {
    @SerializedName("SubSysCap")
    var subsysCap: SubsysCap? = null

    class SubsysCap {
        var id: RangeResp? = null
        var name: RangeResp? = null
        var enabled: OptionBooleanListResp? = null
        var linkageExDevList: OptionListResp? = null
        var isNotSupportLinkageZonesCfg: Boolean? = null
    }
}

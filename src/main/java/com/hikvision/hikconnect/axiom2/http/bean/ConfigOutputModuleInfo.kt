package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's add result of one output module: {"OutputModule": {...}} with its add status and channels. */
class ConfigOutputModuleInfo : BaseResponseStatusResp() {
    var OutputModule: Info? = null

    class Info {
        var id: Int? = null
        var name: String? = null
        var seq: String? = null
        var model: String? = null
        var status: String? = null
        var ChanList: List<ChanItem>? = null
    }

    class ChanItem {
        var Chan: Chan? = null
    }

    class Chan {
        var channelNo: Int? = null
    }
}

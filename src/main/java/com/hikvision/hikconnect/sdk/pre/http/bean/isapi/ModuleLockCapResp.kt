package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import com.google.gson.annotations.SerializedName

/** 模块锁定能力: the values a (legacy) Axiom panel allows for a module's lock settings. */
class ModuleLockCapResp {

    @SerializedName("ModuleLockCap")
    var moduleLockCap: ModuleLockCap? = null

    class ModuleLockCap {
        var lockedTime: Range? = null // 锁定时长, seconds
        var maxTryTimes: Range? = null // 最大尝试次数
    }

    class Range {
        var min: Int? = null
        var max: Int? = null
    }
}

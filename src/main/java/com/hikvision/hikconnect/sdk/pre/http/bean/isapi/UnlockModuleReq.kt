package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import com.google.gson.annotations.SerializedName

/**
 * 模块解锁请求: operType "unlock" with the modules to unlock, each by its id and its
 * LockModuleTypeEnum name.
 */
class UnlockModuleReq {
    var operType: String? = null

    @SerializedName("List")
    var list: ArrayList<ModuleInfoItem>? = null

    class ModuleInfoItem {
        @SerializedName("ModuleInfo")
        var moduleInfo: ModuleInfo? = null
    }

    class ModuleInfo {
        var id: Int? = null
        var type: String? = null
    }
}

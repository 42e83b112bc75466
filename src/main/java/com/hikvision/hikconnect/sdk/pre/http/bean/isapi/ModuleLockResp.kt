package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 模块锁定状态: the lock state of the keypads and card readers of a (legacy) Axiom panel, one
 * ModuleLock per module.
 */
class ModuleLockResp {

    @SerializedName("List")
    var list: ArrayList<ModuleLockItem>? = null

    class ModuleLockItem {
        @SerializedName("ModuleLock")
        var moduleLock: ModuleLock? = null
    }

    /**
     * One module's lock: status is a LockStatusEnum name, lockedTime the lock time in seconds and
     * maxTryTimes the failed tries that lock the module. Passed between screens as an extra.
     */
    class ModuleLock : Serializable {
        var id: Int? = null
        var type: String? = null
        var status: String? = null
        var maxTryTimes: Int? = null
        var lockedTime: Int? = null // 锁定时长

        /** A new lock with the same values, to be edited without touching this one. */
        fun copy(): ModuleLock = ModuleLock().also {
            it.id = id
            it.type = type
            it.status = status
            it.maxTryTimes = maxTryTimes
            it.lockedTime = lockedTime
        }
    }
}

/*
 * Gson model of a list of module lock entries, each wrapped in a ModuleLockItem under the
 * "ModuleLock" key.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ModuleLockResp : BaseResponseStatusResp() {
    @SerializedName("List")
    var list: ArrayList<ModuleLockItem>? = null

    class ModuleLockItem {
        var ModuleLock: ModuleLock? = null
    }

    class ModuleLock : Serializable {
        @SerializedName(value = "id", alternate = ["moduleID"])
        var id: Int = 0
        var moduleAttrib: String? = null

        @SerializedName(value = "type", alternate = ["moduleType"])
        var type: String? = null
        var status: String? = null
        var maxTryTimes: Int? = null
        var address: Int? = null
        var lockedTime: Int? = null  //锁定时长

        /**
         * Copies field by field. Every field is an immutable value, so the copy can be edited
         * without changing this lock.
         */
        fun copy(): ModuleLock {
            return ModuleLock().also {
                it.id = id
                it.moduleAttrib = moduleAttrib
                it.type = type
                it.status = status
                it.maxTryTimes = maxTryTimes
                it.address = address
                it.lockedTime = lockedTime
            }
        }
    }
}

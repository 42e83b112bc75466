/*
 * Builds an arm request whose SubSysList has one wrapped ArmSubSys per id, and every entry shares
 * the same armType and moduleOperateCode.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class ArmReq {
    var SubSysList: MutableList<ArmSubSysListItem>? = null

    class ArmSubSysListItem {
        var SubSys: ArmSubSys? = null
    }

    class ArmSubSys {
        var armType: String? = null
        var id: Int? = null
        var moduleOperateCode: String? = null
    }

    /**
     * Appends to SubSysList only when it is already set; while it is null, the safe-call add does
     * nothing.
     */
    fun generateArmReq(idList: ArrayList<Int>, armType: String?, pwd: String? = null) {
        idList.forEach {
            val item = ArmSubSysListItem()
            item.SubSys = ArmSubSys()
            item.SubSys?.id = it
            item.SubSys?.armType = armType
            item.SubSys?.moduleOperateCode = pwd
            this.SubSysList?.add(item)
        }
    }

    companion object {
        /**
         * Starts from a new list, so ids [1, 2] with type t give two entries with ids 1 and 2. An
         * empty id list gives an empty, non-null SubSysList.
         */
        fun generateArmReq(idList: ArrayList<Int>, armType: String, pwd: String? = null): ArmReq {
            val subSysReq = ArmReq()
            subSysReq.SubSysList = ArrayList()
            idList.forEach {
                val item = ArmSubSysListItem()
                item.SubSys = ArmSubSys()
                item.SubSys?.id = it
                item.SubSys?.armType = armType
                item.SubSys?.moduleOperateCode = pwd
                subSysReq.SubSysList?.add(item)
            }
            return subSysReq
        }
    }
}

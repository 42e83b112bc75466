/*
 * Builds an arm request body with one item holding an arm type, an operation mode and optional
 * subsystem ids, plus the operate code. Each generateReq call overwrites this instance and returns
 * it for chaining.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class ArmAndDisarmFaultReq {
    var moduleOperateCode: String? = null
    var subSysArmList: MutableList<ArmAndDisarmFaultItem>? = null

    //builds a request for the given subsystem ids.
    fun generateReq(idList: List<Int>, armWay: String, pwd: String?): ArmAndDisarmFaultReq {
        // Each call creates a fresh list, so the request always holds exactly one item.
        subSysArmList = ArrayList()
        val item = ArmAndDisarmFaultItem()
        item.armType = armWay
        item.subSysList = ArrayList()
        item.operationMode = "assigned"
        idList.forEach {
            item.subSysList?.add(it)
        }
        this.subSysArmList?.add(item)
        moduleOperateCode = pwd
        return this
    }

    //builds a request for one subsystem, or for all of them when id is not positive.
    fun generateReq(id: Int, armWay: String, pwd: String?): ArmAndDisarmFaultReq {
        subSysArmList = ArrayList()
        val item = ArmAndDisarmFaultItem()
        item.armType = armWay
        // For example, id 3 gives assigned with [3], while id 0 or -1 gives all and leaves
        // subSysList null.
        if (id > 0) {
            item.operationMode = "assigned"
            item.subSysList = mutableListOf(id)
        } else {
            item.operationMode = "all"
        }
        this.subSysArmList?.add(item)
        moduleOperateCode = pwd
        return this
    }

    class ArmAndDisarmFaultItem {
        var operationMode: String? = null
        var armType: String? = null
        var subSysList: MutableList<Int>? = null
    }

}

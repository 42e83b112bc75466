/*
 * Builds a paged search request for module lock settings, filtered to at most one module.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class ModuleLockConfigSearchByPageReq : CommonSearchByPageReq() {
    var moduleInfo: MutableList<ModuleInfo>? = null

    /**
     * Always replaces the list. A null id leaves the list empty rather than null.
     */
    private fun setId(id: Int?, moduleType: String?) {
        this.moduleInfo = mutableListOf()
        if (id != null) {
            val moduleInfo = ModuleInfo(moduleType, mutableListOf(id))
            this.moduleInfo?.add(moduleInfo)
        }

    }

    data class ModuleInfo(var moduleType: String?, var moduleIDList: List<Int>?)

    /**
     * Runs init() before setId and returns this, so calls can be chained.
     */
    fun buildRequest(id: Int?, moduleType: String?): ModuleLockConfigSearchByPageReq {
        init()
        setId(id, moduleType)
        return this
    }
}

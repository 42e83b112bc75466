/*
 * Builds a request body of subsystem items, each wrapping one subsystem id and an optional
 * preventFaultArm flag. generateReq either expands -1 to every enabled cached subsystem or wraps
 * the single given id.
 */
package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

import unnamed.UserCache

class SubSysListReq {
    var SubSysList: List<SubSysListItem>? = null

    companion object {
        /**
         * 生成防区布撤防状态ISAPI请求体
         *
         * @param subSysId 防区id, 为-1时为全部已启用防区
         */
        public fun generateReq(subSysId: Int, preventFaultArn: Boolean? = null) : SubSysListReq {
            val req = SubSysListReq()
            // -1 means all enabled subsystems. For example, a cache with 1 (enabled), 2 (disabled)
            // and 3 (enabled) yields items 1 and 3. With none enabled, the list is empty.
            if (subSysId == -1) {
                val list: List<SubSysListItem> =
                    UserCache.getInstance().subsysList
                        .filter { it.enabled }
                        .map { resp ->
                            SubSysListItem().apply {
                                SubSys = SubSysInfo().apply {
                                    id = resp.id
                                    // Assigned only when the caller passes a value, so null leaves
                                    // SubSysInfo's own default in place.
                                    preventFaultArn?.let {
                                        preventFaultArm = it
                                    }
                                }
                            }
                        }

                req.SubSysList = list
            } else {
                val item = SubSysListItem().apply {
                    SubSys = SubSysInfo().apply {
                        id = subSysId
                        preventFaultArn?.let { preventFaultArm = it }
                    }
                }

                // Any other id is used as given, with no check against the cache.
                req.SubSysList = arrayListOf(item)
            }

            return req
        }
    }
}

/*
 * Builds requests that target one, several or all enabled subsystems. Each entry wraps a
 * SubSysInfo with the subsystem id and the optional preventFaultArm and moduleOperateCode values,
 * and a single operationStatus applies to the whole request. The first generateReq picks its
 * targets from a sentinel id: -1 reads the enabled subsystems from the AppSession config, -2 uses
 * subIDList, and anything else is a single id. The second generateReq takes the id list directly.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import unnamed.AppSession

/**
 * @Description  设置分区参数列表 请求参数
 */
class SubSysListReq {

    companion object {

       /***
        *
        * @param id  -1 表示所有已启用分区  -2 表示多分区传递分区id
        *            如果是-2 subIDList必须非空
        *            其他 表示单分区的分区Id
        * @param operationStatus 操作状态
        */
        fun generateReq(id: Int,preventFaultArm: Boolean?=null, moduleOperateCode: String?=null,operationStatus: String? = null,subIDList:List<Int>?=null):
                SubSysListReq {

            return SubSysListReq().apply {
                // Example: a session config with ids 1 (enabled), 2 (disabled) and 3 (enabled)
                // yields entries for 1 and 3; a null config yields an empty list, not null.
                if(id == -1){
                    //所有分区
                    var config = AppSession.getInstance().subsysConfigList
                    var listNew = ArrayList<SubsysConfigItem>()
                    config?.forEach {
                        // Only entries whose subSys is non-null and enabled pass, so subSys is
                        // present when its id is read below.
                        if(it.subSys?.enabled == true){
                            listNew.add(it)
                        }
                    }
                    SubSysList = listNew?.map { originItem->
                        SubSysListItem().apply {
                            this.SubSys = SubSysInfo().apply {
                                this.id = originItem.subSys?.id!!
                                // Optional values are copied only when given, so a null leaves
                                // SubSysInfo's own default in place.
                                preventFaultArm?.let {
                                    this.preventFaultArm = it
                                }
                                moduleOperateCode?.let {
                                    this.moduleOperateCode = it
                                }
                            }
                        }
                    }
                }else if(id == -2){
                    //自定义
                    SubSysList = subIDList?.map { item->
                        SubSysListItem().apply {
                            // With a null subIDList the whole SubSysList is null; an empty list
                            // gives an empty SubSysList.
                            this.SubSys = SubSysInfo().apply {
                                this.id = item
                                preventFaultArm?.let {
                                    this.preventFaultArm = it
                                }
                                moduleOperateCode?.let {
                                    this.moduleOperateCode = it
                                }
                            }
                        }
                    }
                }else{
                    // Any other id, including 0 or other negatives, is sent as one entry without
                    // being checked against the session config.
                    SubSysList = mutableListOf(
                        SubSysListItem().apply {
                            this.SubSys = SubSysInfo().apply {
                                this.id = id
                                preventFaultArm?.let {
                                    this.preventFaultArm = it
                                }
                                moduleOperateCode?.let {
                                    this.moduleOperateCode = it
                                }

                            }
                        }
                    )
                }



                // operationStatus is applied the same way in every branch and is null when
                // omitted.
                this.operationStatus = operationStatus
            }

        }

        /**
         * Behaves like the -2 case of the overload above, but the id list is required.
         */
        fun generateReq(subIDList:List<Int>,preventFaultArm: Boolean?=null, moduleOperateCode: String?=null,operationStatus: String? = null):
                SubSysListReq {
            return SubSysListReq().apply {
                SubSysList = subIDList?.map { item->
                    SubSysListItem().apply {
                        this.SubSys = SubSysInfo().apply {
                            this.id = item
                            preventFaultArm?.let {
                                this.preventFaultArm = it
                            }
                            moduleOperateCode?.let {
                                this.moduleOperateCode= it
                            }
                        }
                    }
                }

                this.operationStatus = operationStatus
            }

        }
    }

    /**
     * Stays null until a generateReq fills it with one entry per target subsystem.
     */
    var SubSysList: List<SubSysListItem>? = null

    /**
     * 操作状态
     */
    var operationStatus: String? = null

}

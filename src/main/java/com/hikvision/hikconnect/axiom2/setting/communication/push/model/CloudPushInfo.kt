package com.hikvision.hikconnect.axiom2.setting.communication.push.model

/**
 * The rows of the cloud push tab (items, also read as cloudItems) and the event kinds listed under
 * its critical alert group (itemTypes, also read as importantTypes).
 */
class CloudPushInfo {
    val items = ArrayList<PushItemInfo>()
    val itemTypes = ArrayList<PushItemTypeEnum>()

    val cloudItems: MutableList<PushItemInfo>
        get() = items

    val importantTypes: MutableList<PushItemTypeEnum>
        get() = itemTypes
}

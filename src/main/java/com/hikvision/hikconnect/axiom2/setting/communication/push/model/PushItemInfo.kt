package com.hikvision.hikconnect.axiom2.setting.communication.push.model

/**
 * One row of a push settings list: an event kind and whether it is sent. A group row (groupName,
 * groupType) has no type and holds its rows in subItems.
 */
class PushItemInfo(
    var type: PushItemTypeEnum? = null,
    var enabled: Boolean = false,
    var delayTime: Int = 0,
    var itemType: Int = 0,
    var isSS: Boolean = false,
    var groupName: Int = 0,
    var groupType: Int = 0
) {
    var checked: Boolean = false
    var subItems: MutableList<PushItemInfo>? = null
}

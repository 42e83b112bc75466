package com.hikvision.hikconnect.axiom2.setting.communication.push.model

/**
 * One row of a push settings list: an event kind and whether it is sent (enabled; checked is the same state as the list rows tick it). A group row (groupName,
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
    var checked: Boolean
        get() = enabled
        set(value) { enabled = value }
    var subItems: MutableList<PushItemInfo>? = null
}

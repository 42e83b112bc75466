package com.hikvision.hikconnect.axiom2.setting.communication.push.model

import com.hikvision.hikconnect.axiom2.setting.communication.push.tool.ConfigConstraint
import unnamed.Condition

/**
 * One row of a push settings list: an event kind and whether it is sent (enabled; checked is the same state as the list rows tick it). A group row (groupName,
 * groupType) has no type and holds its rows in subItems.
 * isOpen starts the row switched on; isEnabled tells whether the row may be switched; isPushOpen is the
 * push state of an event listed under the critical alert group; isTopMargin sets the row apart from the one above.
 */
class PushItemInfo(
    var type: PushItemTypeEnum? = null,
    enabled: Boolean = false,
    var delayTime: Int = 0,
    var itemType: Int = 0,
    var isSS: Boolean = false,
    var groupName: Int = 0,
    var groupType: Int = 0,
    isOpen: Boolean = false,
    @set:JvmName("setRowEnabled") var isEnabled: Boolean = true,
    var isPushOpen: Boolean = false,
    var isTopMargin: Boolean = false
) {
    /** Switched on; the conditions that rest on this row (constraint) follow each change. */
    var enabled: Boolean = enabled || isOpen
        set(value) {
            field = value
            constraint?.update(value)
        }

    var checked: Boolean
        get() = enabled
        set(value) { enabled = value }
    var subItems: MutableList<PushItemInfo>? = null

    /** The config field this row stands for, as conditions name it. */
    val key: String
        get() = type?.name ?: ""

    /** The conditions of other rows that rest on this row's state; made on first use. */
    var constraint: ConfigConstraint? = null
        set(value) {
            field = value
            value?.update(enabled)
        }

    /** When this row may be switched on (from the other rows); null when it always may. */
    var dependency: Condition? = null
}

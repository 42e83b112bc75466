package com.hikvision.hikconnect.axiom2.widget

/** Multi-select list dialog of the Axiom2 screens; its rows are ItemInfo. */
class MultiSelectDialog {

    /**
     * One row: its label, whether it is ticked, whether it can be changed, whether it is the
     * "select all" row, and the number of what it stands for (a subsystem number, for example).
     */
    open class ItemInfo @JvmOverloads constructor(
        var name: String?,
        var checked: Boolean,
        var isEnable: Boolean = true,
        var isSelectAll: Boolean = false,
        var id: Int = 0
    )
}

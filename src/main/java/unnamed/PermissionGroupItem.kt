package unnamed

import com.chad.library.adapter.base.entity.AbstractExpandableItem

/**
 * A permission group row of a device's permission list: its [name], an [alertMessage] explaining it
 * (empty: none) and the permission rows shown under it when expanded.
 */
class PermissionGroupItem(val name: String, val alertMessage: String) :
    AbstractExpandableItem<DispatchMessage>(), ListEntry {

    val items: List<DispatchMessage>?
        get() = subItems

    val expanded: Boolean
        get() = isExpanded

    override fun getItemType(): Int = 2
}

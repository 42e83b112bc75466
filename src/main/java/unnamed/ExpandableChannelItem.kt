/*
 * Expandable list entry holding a type and a name, with DispatchMessage children; its item type is
 * always 3, whatever type was stored.
 */
package unnamed

import com.chad.library.adapter.base.entity.AbstractExpandableItem

class ExpandableChannelItem(type:Int, name:String) : AbstractExpandableItem<DispatchMessage>(), ListEntry {
    @JvmField
    var type: Int
    @JvmField
    var name: String
    init {
        this.type = type;
        this.name = name;
    }
    override fun getItemType(): Int {
            return 3}
}

package unnamed

/** A child row of a group of the device settings home ([type] is a SettingTypeEnum type). */
class SettingChildItem(val type: Int, val nameResId: Int) : ListEntry {
    var statusText: String? = null
    /** The status text is shown in the highlight colour. */
    var statusHighlighted: Boolean = false
    var showRedDot: Boolean = false
    var showNewTag: Boolean = false

    override fun getItemType(): Int = 1
}

package unnamed

/**
 * A group row of the device settings home ([type] is a SettingTypeEnum type): its icon, its name,
 * and the child rows listed below it.
 */
class SettingItem(val type: Int, val imgResId: Int, val nameResId: Int) : ListEntry {
    /** Text shown at the row's end (e.g. the hosting state); null or empty shows none. */
    var statusText: String? = null
    var showRedDot: Boolean = false
    var showNewTag: Boolean = false

    val subItems: MutableList<SettingChildItem> = ArrayList()

    fun addSubItem(item: SettingChildItem) {
        subItems.add(item)
    }

    override fun getItemType(): Int = 0
}

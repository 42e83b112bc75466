package unnamed

/** A plain text row (a permission or a channel name) under a permission group of a device's permission list. */
class DispatchMessage(val name: String) : ListEntry {
    override fun getItemType(): Int = 1
}

package unnamed

/** An option of a single-choice list: its value, its text and whether it is the chosen one. */
data class SelectableModel<T>(val data: T, val text: String = data.toString()) {
    var isSelected: Boolean = false
}

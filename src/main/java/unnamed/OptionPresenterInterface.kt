package unnamed

/** Handles the clicks on one settings row; the row it acts on can be swapped, and it is released with the screen. */
interface OptionPresenterInterface {
    fun onItemClick()
    fun updateItem(item: OptionItem)
    fun release()
}

package unnamed

/**
 * The camera of the live page's selected window, for the parts that act on it without a window at
 * hand (arming); null while no window is selected.
 */
object PlayStateHolder {
    private var currentItem: CameraInfo2? = null

    fun getCurrentItem(): CameraInfo2? = currentItem

    fun setCurrentItem(item: CameraInfo2?) {
        currentItem = item
    }
}

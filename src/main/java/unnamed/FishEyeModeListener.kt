package unnamed

/** Follows the display mode of a fisheye window. */
interface FishEyeModeListener : LivePlayComponent2 {
    fun onModeChanged(mode: Int)
}

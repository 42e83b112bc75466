package unnamed

/** What the panel's main screen asks of its presenter beside its own calls. */
interface MainPresenterContract {
    fun onResume()

    fun onVisibilityChanged(isVisible: Boolean)
}

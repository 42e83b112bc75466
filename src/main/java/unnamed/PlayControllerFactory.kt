package unnamed

/** A play component that makes its presenter (its button for the page). */
interface PlayControllerFactory {
    fun createPresenter(): PlayPresenter
}

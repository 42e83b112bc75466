/*
 * After the base class handles a pause or a resume, the controller's current play status is passed
 * to the window view.
 */
package unnamed

class PlaybackStatePresenter(iPlayController: PlayController2) : PlaybackControlPresenter(iPlayController) {
    override fun onPlaybackPaused() {
        super.onPlaybackPaused()
        // Read once into a local variable, so the null check and the call use the same view; if no
        // view is attached, nothing is forwarded.
        val view: PlayWindowView? = windowView
        view?.onPlaybackPaused(controller.getPlayStatus())
    }

    override fun onPlaybackResumed() {
        super.onPlaybackResumed()
        val view: PlayWindowView? = windowView
        view?.onPlaybackResumed(controller.getPlayStatus())
    }
}

package unnamed

/** Digital zoom of a live window done on the surface view itself (its scale and pivot). */
class ZoomPlayControllerLegacy(livePlayController: LivePlayController) : ZoomPlayerBase(livePlayController) {

    override fun applyScale(scale: Float, pivotX: Float, pivotY: Float) {
        val surface = livePlayController.playView.surfaceView
        surface.pivotX = pivotX
        surface.pivotY = pivotY
        surface.scaleX = scale
        surface.scaleY = scale
    }

    override fun onResetZoom() {
        val surface = livePlayController.playView.surfaceView
        surface.scaleX = 1f
        surface.scaleY = 1f
    }

    override fun setPivot(x: Float, y: Float) {
        val surface = livePlayController.playView.surfaceView
        surface.pivotX = x
        surface.pivotY = y
    }
}

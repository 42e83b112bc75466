package unnamed

import android.graphics.Matrix

/** Digital zoom of a live window: the picture is scaled on the window's surface (its transform). */
class ZoomPlayController(livePlayController: LivePlayController) : ZoomPlayerBase(livePlayController) {

    private var pivotX = 0f
    private var pivotY = 0f

    override fun applyScale(scale: Float, pivotX: Float, pivotY: Float) {
        this.pivotX = pivotX
        this.pivotY = pivotY
        livePlayController.playView.surfaceView.setTransform(Matrix().apply { setScale(scale, scale, pivotX, pivotY) })
    }

    override fun onResetZoom() {
        livePlayController.playView.surfaceView.setTransform(Matrix())
    }

    override fun setPivot(x: Float, y: Float) {
        pivotX = x
        pivotY = y
        applyScale(scale, x, y)
    }

    /** The time bar's zoom in landscape and in portrait, kept while the window plays. */
    var landscapeZoom = 7f
    var portraitZoom = 7f
}

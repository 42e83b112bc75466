package unnamed

import android.graphics.Bitmap
import android.os.Message
import android.view.TextureView

/** The screen a playback presenter drives: its play view, cover, loading, errors and progress. */
interface PlaybackView {
    fun getPlayView(): TextureView

    fun registerPresenter(presenter: PassengerFlowContract)

    /** The stream shows its first picture: loading and error views go away. */
    fun onHandlerMessage(msg: Message?)

    fun resetPlaybackUi()

    fun onPlaybackStopped()

    fun onCaptureSaved(filePath: String, thumbPath: String)

    fun showCover(pic: Bitmap?)

    fun showErrorTip(errorCode: Int)

    fun showLoadingProgress(progress: Int)

    /** The time (ms since epoch) played now. */
    fun onPlaybackProgress(time: Long)

    /** The picture can be zoomed in the view (a view that can't keeps false). */
    val isZoomEnabled: Boolean
        get() = false

    /** The view is enlarged already (fisheye, enlarge): no digital zoom on top. */
    val isEnlargeSupported: Boolean
        get() = false

    /** The digital zoom factor of the picture: 1, unzoomed, in a view without zoom. */
    var zoomFactor: Float
        get() = 1f
        set(value) {}
}

package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.page.WindowMode
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.PlaySource

/**
 * A button of a play page's operation bar that the page can also show as a round button over the
 * window (createCircleView), in its place [getOrder]; it redraws knowing whether the window plays.
 */
abstract class BaseOperationButton(private val playComponent: PlayComponent) : BaseButtonPresenter(playComponent) {

    abstract fun createCircleView(context: Context): View

    abstract fun updateView(index: Int, view: View, camera: DeviceCameraInfo?, windowMode: WindowMode, playingProgress: Boolean)

    abstract fun onOperationClick(index: Int, view: View, camera: DeviceCameraInfo?)

    abstract fun getOrder(): Int

    /** The page's selected window shows another camera. */
    open fun onCameraChanged() {}

    override fun updateView(index: Int, view: View, deviceCameraInfo: DeviceCameraInfo?, windowMode: WindowMode) =
        updateView(index, view, deviceCameraInfo, windowMode, playComponent.playFragment.selectedController?.getPlayStatus() == PlayStatus.PLAYING)

    override fun onClick(index: Int, view: View, deviceCameraInfo: DeviceCameraInfo?) = onOperationClick(index, view, deviceCameraInfo)

    override fun onPlaySourceChanged(oldSource: PlaySource?, newSource: PlaySource?) {
        onCameraChanged()
        super.onPlaySourceChanged(oldSource, newSource)
    }
}

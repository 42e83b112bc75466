package unnamed

import android.content.Context
import android.view.View
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.base.page.WindowMode

/**
 * A button of a play page's control bar that works on the playback source of the page's selected
 * window (a DayPlaybackSource, or null when the window plays none): the bar places its view
 * (getView); it redraws when the selected window's play changes (onPlayStatusChanged of the
 * listeners it added).
 */
abstract class BasePlayControlItem(private val playComponent: PlayComponent) : BaseButtonPresenter(playComponent) {

    /** The play page of the button. */
    val playPage: PlayFragment
        get() = playComponent.playFragment

    abstract fun createItemView(context: Context, index: Int): View

    abstract fun updateItemView(index: Int, view: View, dayPlaybackSource: DayPlaybackSource?, windowMode: WindowMode)

    abstract fun onItemClick(index: Int, view: View, dayPlaybackSource: DayPlaybackSource?)

    fun addPlayStatusListener(listener: PlayStatusListener) = registerListener(listener)

    fun refreshView() = refresh()

    /** The selected window's play changed: the button redraws. */
    open fun onPlayStatusChanged() = refreshView()

    private val selectedPlaybackSource: DayPlaybackSource?
        get() = playPage.selectedController?.getPlaySource() as? DayPlaybackSource

    override fun getOperationId(index: Int): Int = View.NO_ID

    override fun createView(context: Context, index: Int): View = createItemView(context, index)

    override fun updateView(index: Int, view: View, deviceCameraInfo: DeviceCameraInfo?, windowMode: WindowMode) =
        updateItemView(index, view, selectedPlaybackSource, windowMode)

    override fun onClick(index: Int, view: View, deviceCameraInfo: DeviceCameraInfo?) =
        onItemClick(index, view, selectedPlaybackSource)
}

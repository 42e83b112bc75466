package unnamed

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.log.dclog.event.AppBtnEvent
import com.hikvision.hikconnect.playui.base.page.WindowMode
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.ys.yslog.YsLog

/**
 * A button of a play page's operation bar that works on the camera of the page's selected window.
 * The page places its view (getView); the button redraws when the selected window's source changes
 * or is updated, and the listeners it registered (PlayStatusListener) hear of it.
 */
abstract class BaseButtonPresenter(private val playComponent: PlayComponent) : PlayComponent.ComponentCallback, ComponentController {

    private val views = SparseArray<View>()
    private val listeners = ArrayList<Any>()

    init {
        playComponent.addCallback(this)
    }

    abstract fun getOperationId(index: Int): Int

    abstract fun createView(context: Context, index: Int): View

    abstract fun updateView(index: Int, view: View, deviceCameraInfo: DeviceCameraInfo?, windowMode: WindowMode)

    abstract fun onClick(index: Int, view: View, deviceCameraInfo: DeviceCameraInfo?)

    /** The camera of the page's selected window, or null. */
    val selectedCameraInfo: DeviceCameraInfo?
        get() = playComponent.playFragment.selectedController?.getPlaySource()?.getSourceInfo()

    private val windowMode: WindowMode
        get() = playComponent.playFragment.getWindowModeLiveData().value ?: WindowMode.ONE

    /** The button's view at [index] of the bar (made once), up to date. */
    fun getView(context: Context, index: Int): View {
        var view = views.get(index)
        if (view == null) {
            view = createView(context, index)
            view.id = getOperationId(index)
            view.setOnClickListener { onClick(index, it, selectedCameraInfo) }
            views.put(index, view)
        }
        updateView(index, view, selectedCameraInfo, windowMode)
        return view
    }

    /** Redraws the button's views for the selected camera. */
    open fun refresh() = refreshItems()

    /** Redraws the button's views (under the names the buttons give it). */
    fun refreshItems() {
        for (i in 0 until views.size()) {
            updateView(views.keyAt(i), views.valueAt(i), selectedCameraInfo, windowMode)
        }
    }

    /** Starts a camera's key ("<serial>-<channel>") in [builder]: the serial of [device] and [separator]. */
    fun appendDeviceSerial(device: IDeviceInfo, builder: StringBuilder, separator: Char) {
        builder.append(device.deviceSerial).append(separator)
    }

    fun refreshVisibility() = refreshItems()

    fun updateButton() = refreshItems()

    /** The button is kept hidden whatever the camera; none of the bars hides one. */
    open fun isHidden(): Boolean = false

    fun registerListener(listener: Any) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun registerItem(item: Any) = registerListener(item)

    fun registerPresenter(presenter: Any) = registerListener(presenter)

    fun addListener(listener: Any) = registerListener(listener)

    fun createImageButton(context: Context, tag: String, parent: Context): ImageButton =
        CommonHelpers.createImageButton(context, tag, parent)

    // The page's life, as the bar passes it on; a button redraws when shown again.
    open fun onResumeView() = refresh()
    open fun onShow() = refresh()
    open fun onStateChanged(state: Int) = refresh()
    open fun onSoundChanged(enabled: Boolean) {}
    open fun onSwitchChanged(status: Int) {}
    open fun onHide() {}
    open fun onPause() {}
    open fun onAttach() {}
    open fun onSizeChanged(width: Int, height: Int) {}
    open fun onDetach() {}
    open fun onStart() {}
    open fun onMessage(type: Int, message: String) {}
    open fun onDataChanged(data: Map<String, Any>) {}

    override fun onPlaySourceChanged(oldSource: PlaySource?, newSource: PlaySource?) {
        listeners.filterIsInstance<PlayEventListener>().forEach { it.onPlayReset() }
        onPlaySourceUpdated(newSource)
    }

    override fun onPlaySourceUpdated(source: PlaySource?) {
        listeners.filterIsInstance<PlayStatusListener>().forEach { it.onPlayStatusChanged() }
        listeners.filterIsInstance<PlayEventListener>().forEach { it.onPlayStatusChanged(playComponent.playFragment.selectedController?.getPlayStatus()?.ordinal ?: 0) }
        refresh()
    }

    fun createButtonView(context: Context, tag: String, parent: Context, attrs: AttributeSet?): ImageButton =
        CommonHelpers.createImageButtonWithAttrs(context, tag, parent, attrs)

    /** Logs a tap of [view] (a [type] of the page) as the app event [eventId]. */
    fun beginEventStat(view: View?, type: String, eventId: Int) {
        YsLog.log(AppBtnEvent(eventId))
    }
}

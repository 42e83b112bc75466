/*
 * Every play start, stop, failure, play-state change and level change ends in refreshViews(),
 * because the presenter registers itself as the listener when it is built. The button's look is
 * not kept here. Each update reads the selected window's controller afresh, so the button follows
 * whichever window is selected.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.page.WindowMode
import com.hikvision.hikconnect.playui.base.component.noisecancelling.NoiseCancellingLevel

/**
 * The noise cancelling button of the live page's operation bar: shown while the selected window
 * plays, selected while its level is not DISABLE; a click opens the level page.
 */
class NoiseCancellingPresenter(private val component: NoiseCancellingComponent) : BaseOperation(component),
    NoiseCancellingListener {

    init {
        // Registers this presenter for the listener callbacks below, each of which only refreshes
        // the views.
        registerListener(this)
    }

    /**
     * Null when no window is selected, which hides the button and makes a click do nothing.
     */
    private val selectedController: NoiseCancellingComponent2?
        get() = component.selectedController as NoiseCancellingComponent2?

    override fun createOperationView(context: Context, stackPosition: Int): View =
        CommonHelpers.createImageButton(context, "context", context).apply {
            setImageResource(unnamed.R.drawable.p07_noise_cancelling_selector)
            // Clears the background so only the selector image is drawn.
            setBackgroundDrawable(null)
        }

    override fun getOperationId(stackPosition: Int): Int = unnamed.R.id.main_live_noise_cancelling_operation_id

    override fun updateOperationView(stackPosition: Int, view: View, h: CameraInfo2?, windowMode: WindowMode) {
        val controller = selectedController
        // Any one of these hides the button: no camera, no selected controller, or a window that
        // is not playing. For example, after handlePlayStop the window no longer plays, so the
        // next refresh sets the button to GONE.
        if (h == null || controller == null || !controller.isPlaying) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        // Every level except DISABLE shows the selector's selected state.
        view.isSelected = controller.noiseCancellingLevel != NoiseCancellingLevel.DISABLE
    }

    override fun onOperationClick(stackPosition: Int, view: View, h: CameraInfo2?) {
        // The click is logged first, even when no window is selected.
        CommonHelpers.logButtonEvent(view as ImageButton, "button", 110049)
        // The level page opens only while a window is selected.
        if (selectedController != null) component.show()
    }

    override fun onPlayStateChanged() {
        refreshViews()
    }

    override fun handlePlayStart() {
        refreshViews()
    }

    override fun handlePlayStop() {
        refreshViews()
    }

    override fun handlePlayFail() {
        refreshViews()
    }

    override fun onNoiseCancellingLevelChanged(level: NoiseCancellingLevel) {
        refreshViews()
    }
}

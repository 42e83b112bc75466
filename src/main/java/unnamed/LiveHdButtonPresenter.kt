/*
 * Drives an image button in the play UI that switches the component to HD. It registers itself as
 * a play-status listener when built. It redraws the button on start, success, stop, finish and
 * stream-type changes, and passes the other playback events to shared AppHelpers handlers.
 * updateItemView sets visibility and enabled state from the screen orientation and the active
 * playback presenter. A click logs a button event and calls switchToHd.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.playui.base.page.WindowMode

class LiveHdButtonPresenter(val component: PlayComponent) :
    BasePlayControlItem(component), PlayStatusListener {

    /**
     * Registration happens in init, so events arrive from construction onward.
     */
    init {
        addPlayStatusListener(this)
    }

    /**
     * Nothing is redrawn when playback is only ready.
     */
    override fun onPlayReady() {

    }

    override fun onPlayStatusChanged(enable: Boolean) {
        AppHelpers.handlePlayStatusChanged(this, enable)
    }

    override fun onPlayPaused() {
        AppHelpers.handlePlayPaused(this)
    }

    override fun onStreamTypeChanged(streamType: Int) {
        refreshView()
    }

    override fun onPlaySuccess() {
        refreshView()
    }

    override fun onPlayStop() {
        refreshView()
    }

    override fun onPlayResumed() {
        AppHelpers.handlePlayResumed(this)
    }

    override fun onPlayReleased() {
        AppHelpers.handlePlayReleased(this)
    }

    override fun onPlaySpeedChanged(speed: Int) {
        AppHelpers.handlePlaySpeedChanged(this, speed)
    }

    override fun onPlayStart() {
        refreshView()
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        AppHelpers.handleVideoSizeChanged(this, width, height)
    }

    override fun onPlayFinished() {
        refreshView()
    }

    override fun onPlayRetry() {
        AppHelpers.handlePlayRetry(this)
    }

    override fun onPlayFailed(errorCode: Int, errorMsg: String) {
        AppHelpers.handlePlayFailed(this, errorCode, errorMsg)
    }

    override fun onPlayBuffering() {
        AppHelpers.handlePlayBuffering(this)
    }

    override fun onItemClick(index: Int, view: View, dayPlaybackSource: DayPlaybackSource?) {
        CommonHelpers.logButtonEvent(view as ImageButton, "button", 120020)
        component.switchToHd()
    }

    override fun onPlayExtraChanged(playExtra: Map<String, Any>) {
        AppHelpers.handlePlayExtraChanged(this, playExtra)
    }

    override fun createItemView(context: Context, index: Int): View {
        val imageButton = CommonHelpers.createImageButton(context, "context", context)
        imageButton.setImageResource(R.drawable.live_hd_selector)
        // The background is cleared so only the selector drawable is drawn.
        imageButton.setBackgroundDrawable(null)
        return imageButton
    }


    override fun updateItemView(index: Int, view: View, dayPlaybackSource: DayPlaybackSource?, windowMode: WindowMode) {
        val imageButton = view as ImageButton
        val resources = playPage.getHostContext().getResources()
        // The button is hidden in landscape.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageButton.visibility = View.GONE
        } else {
            // Without a playback source the button stays visible but disabled; with one it is
            // enabled only when the active presenter is playing with play type 7, and a null
            // presenter counts as not playing.
            if (dayPlaybackSource == null) {
                imageButton.isEnabled = false
            } else {
                // The cast assumes activePresenter is a PlaybackQualityPresenter or null.
                val playbackQualityPresenter: PlaybackQualityPresenter? =
                    component.activePresenter as PlaybackQualityPresenter?
                imageButton.isEnabled =
                    playbackQualityPresenter
                        ?.isPlaying() == true && playbackQualityPresenter.playParam.playType == 7
            }
            imageButton.visibility = View.VISIBLE
        }
    }
}

/*
 * Drives the digital zoom button of the play page. It reports icon, title, tip, label and tracking
 * ids, giving different ids for live and playback main modes, and keeps visibility, active and
 * availability flags that the base class reads and sets. refreshZoomState recomputes the tag, zoom
 * level and availability from camera info and window mode, and onZoomClick steps the playback
 * view's zoom factor through a 2, 4, 8, 1 cycle.
 */
package unnamed

import com.hikvision.hikconnect.playui.base.PlayMode
import com.hikvision.hikconnect.playui.base.page.WindowMode

class DigitalZoomController(val component: PlayComponent2) : MirrorButtonBase(component) {

    private var zoomAvailableFlag = false
    private var zoomActiveFlag = false
    private var zoomTag = "main_live_zoom"
    private var iconId = R.drawable.ic_opt_amplify
    private var titleResId = R.string.kDigitalZooming
    private var visibleValue = true

    /**
     * Modes other than live main and playback main get 0.
     */
    override fun getTipResId() = when (getPlayMode()) {
        PlayMode.LIVE_PLAY_MAIN -> 110020
        PlayMode.PLAY_BACK_MAIN -> 120016
        else -> 0
    }

    override fun getLabelResId() = when (getPlayMode()) {
        PlayMode.LIVE_PLAY_MAIN -> 110421
        PlayMode.PLAY_BACK_MAIN -> 120016
        else -> 0
    }

    override fun refreshZoomState(cameraInfo: DeviceCameraInfo?, windowMode: WindowMode) {
        zoomTag = if (component.playMode == PlayMode.LIVE_PLAY_MAIN) {
            "main_live_zoom"
        } else {
            "main_playback_zoom"
        }
        // Playback main uses level -2; every other mode takes the base class default.
        setZoomLevel(if (component.playMode == PlayMode.PLAY_BACK_MAIN) -2 else super.getDefaultZoomLevel())
        // Zoom is available only with camera info, a non-null playback view that has zoom enabled,
        // and single-window mode (WindowMode.ONE).
        zoomAvailableFlag = cameraInfo != null && run {
            val playbackView = component.playbackView as PlaybackView?
            playbackView != null && playbackView.isZoomEnabled && windowMode == WindowMode.ONE
        }
    }

    override fun onZoomClick() {
        super.onZoomClick()
        val toastTarget = component.toastTarget
        val playbackView = component.playbackView as PlaybackView?
        if (playbackView != null && playbackView.isEnlargeSupported) {
            toastTarget.showToast(R.string.kNotSupportCaptureAndEnlargeAndFisheye)
            return
        }
        // Exactly 8 resets to 1, [4,8) jumps to 8, [2,4) jumps to 4, and anything else, including
        // values below 2 or above 8, becomes 2; for example 3 goes to 4 and 1 goes to 2.
        if (playbackView != null) {
            if (playbackView.zoomFactor == 8f) {
                playbackView.zoomFactor = 1f
            } else if (playbackView.zoomFactor < 8f && playbackView.zoomFactor >= 4f) {
                playbackView.zoomFactor = 8f
            } else if (playbackView.zoomFactor < 4f && playbackView.zoomFactor >= 2f) {
                playbackView.zoomFactor = 4f
            } else {
                playbackView.zoomFactor = 2f
            }
        }
    }

    override fun getTitleResId() = titleResId

    override fun isDisplayOnly() = false

    override fun getZoomTag() = zoomTag

    override fun isVisible() = visibleValue

    override fun isZoomAvailable() = zoomAvailableFlag

    override fun isActive() = zoomActiveFlag

    override fun setActive(active: Boolean) {
        zoomActiveFlag = active
    }

    override fun setVisible(visible: Boolean) {
        visibleValue = visible
    }

    /**
     * Always disabled in playback main, whatever the base class says.
     */
    override fun isEnabledInMode(): Boolean {
        if (getPlayMode() == PlayMode.PLAY_BACK_MAIN) {
            return false
        }
        return super.isEnabledInMode()
    }

    override fun setZoomAvailable(available: Boolean) {
        zoomAvailableFlag = available
    }

    override fun getIconId() = iconId

    override fun getTrackingId() = 110254

    override fun isEnabledForPlayback(): Boolean {
        // In playback main the button is enabled only while playback is active; other modes defer
        // to the base class.
        if (getPlayMode() == PlayMode.PLAY_BACK_MAIN && !isPlaybackActive()) {
            return false
        }
        return super.isEnabledForPlayback()
    }
}

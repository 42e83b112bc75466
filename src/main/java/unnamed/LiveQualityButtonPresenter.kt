/*
 * Drives the live-view quality button. It subscribes to play status at construction, so each
 * status change refreshes the button. The icon is picked from the camera's video level, and a
 * click opens the quality selector.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.playui.base.page.WindowMode

/**
 * 实时预览清晰度按钮.
 *
 */
class LiveQualityButtonPresenter(val component: PlayComponent) : BaseButtonPresenter(component), PlayStatusListener {

    override fun onPlayStatusChanged() {
        refresh()
    }

    override fun getOperationId(index: Int) : Int {
        return R.id.main_live_quality_operation_id
    }

    override fun createView(context : Context, index : Int) : View {
        return createButtonView(context, "context", context, null)
    }

    override fun updateView(index: Int, view: View, deviceCameraInfo: DeviceCameraInfo?, windowMode: WindowMode) {
        val imageButton = view as ImageButton
        // With no camera info, or when not live, the button is hidden and the early return leaves
        // its icon and enabled state as they were.
        if (deviceCameraInfo == null || !deviceCameraInfo.isLive()) {
            imageButton.setVisibility(View.GONE)
            return
        }
        // Level 0 shows basic, 1 shows SD and 3 shows super HD; every other level, such as 2,
        // falls through to the HD icon.
        when (deviceCameraInfo.videoInfo.videoLevel)
        {
            0 ->
            {
                imageButton.setImageResource(R.drawable.live_basic_selector)
            }
            3 ->
            {
                imageButton.setImageResource(R.drawable.live_super_hd_selector)
            }
            1 ->
            {
                imageButton.setImageResource(R.drawable.live_sd_selector)
            }
            else ->
            {
                imageButton.setImageResource(R.drawable.live_hd_selector)
            }
        }
        // Enabled only when the window count is within BasePlayerFragment.maxWindowCount(), the
        // stream is playing and the camera is online, so more windows than the maximum disables it
        // even while playing.
        imageButton.setEnabled(windowMode.getWindowCount() <= BasePlayerFragment.maxWindowCount() && deviceCameraInfo.isPlaying() && deviceCameraInfo.cameraInfo.isOnline)
        imageButton.setVisibility(View.VISIBLE)
    }

    override fun onClick(index: Int, view: View, deviceCameraInfo: DeviceCameraInfo?) {
        beginEventStat(view as ImageButton, "button", 110010)
        component.showQualitySelector()
    }

    init {
        registerListener(this)
    }
}

/*
 * Provides the play button for a call-play window and uses the play_btn icon for every window. The
 * base class updates the button first, and then the button is hidden when the activity is not
 * requesting portrait.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageButton

import com.hikvision.hikconnect.playui.base.page.WindowMode

open class PlayButtonComponent constructor(
        callPlayComponent: CallPlayComponent
) : BasePlayButtonComponent(callPlayComponent) {

    override fun getIconRes(winNo: Int): Int {
        return R.drawable.play_btn
    }

    /**
     * 仅竖屏模式下显示播放控件.
     */
    override fun bindView(
            winNo: Int, view: View, cameraInfo: DeviceCameraInfo?,
            windowMode: WindowMode
    ) {
        // The view must be an ImageButton, or this cast throws.
        val playBtn = view as ImageButton
        super.updateButton(winNo, playBtn, cameraInfo, windowMode)
        // A null activity also fails this check and hides the button. This method only hides the
        // button and never makes it visible.
        if (playComponent.fragment.activity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            playBtn.visibility = View.GONE
        }
    }
}

/*
 * Drives the live-view quality button. It is visible only while h is playing, its icon tracks the
 * current video level, and a click logs the tap and opens the fragment's quality dialog.
 * Registering in init makes each quality change call refreshViews.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.hikvision.hikconnect.liveplay.base.page.WindowMode

class QualityOperation(val component: BasePlayerFragment) : BaseOperation(component), QualityListener {
    override fun onQualityChanged() {
        refreshViews()
    }

    override fun onQualitySwitchStart() {
        // do nothing
    }

    override fun onOperationClick(stackPosition: Int, view: View, h: CameraInfo2?) {
        CommonHelpers.logButtonEvent(view as ImageButton, "button", 110010)
        component.showQualityDialog()
    }

    override fun getOperationId(stackPosition: Int): Int {
        return R.id.main_live_quality_operation_id
    }

    override fun createOperationView(context: Context, stackPosition: Int): View {
        return CommonHelpers.createImageButtonWithBackground(context, "context", context, null)
    }

    override fun updateOperationView(stackPosition: Int, view: View, h: CameraInfo2?, windowMode: WindowMode) {
        val button = view as ImageButton
        if (h != null && h.isPlaying()) {
            // Levels 0, 1 and 3 have their own icons, and any other value, such as 2, falls to the
            // HD icon.
            when (h.videoInfo.videoLevel) {
                0 -> button.setImageResource(R.drawable.live_basic_selector)
                1 -> button.setImageResource(R.drawable.live_sd_selector)
                3 -> button.setImageResource(R.drawable.live_super_hd_selector)
                else -> button.setImageResource(R.drawable.live_hd_selector)
            }
            // The button stays visible but disabled when the window count exceeds maxWindowCount
            // or h cannot switch quality. For example, 9 windows against a limit of 4 disables it.
            button.isEnabled = (windowMode.windowCount <= BasePlayerFragment.maxWindowCount()) && h.supportsQualitySwitch()
            button.visibility = View.VISIBLE
        } else {
            button.visibility = View.GONE
        }
    }

    init {
        registerListener(this)
    }
}

package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.main.component.title.widget.LiveMoreMode

/**
 * The "more" menu of a live page's title bar, a sheet at the bottom of the screen. Playback is
 * offered when [showPlayback], share when [showShare], adding the cameras to the camera list when
 * [showCameraList]; the device entry carries the upgrade dot when [showNotify]. A picked entry
 * closes the menu and goes to [onModeSelected] with the activity.
 */
class MoreDialog(
    private val activity: Activity,
    showPlayback: Boolean,
    showShare: Boolean,
    showCameraList: Boolean,
    showNotify: Boolean,
    private val onModeSelected: (Activity, LiveMoreMode?) -> Unit
) : Dialog(activity) {

    init {
        setContentView(R.layout.live_more_dialog)
        setCanceledOnTouchOutside(true)
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        bind(R.id.live_more_playback, LiveMoreMode.PLAYBACK, showPlayback)
        bind(R.id.live_more_share, LiveMoreMode.SHARE, showShare)
        bind(R.id.live_more_upgrade, LiveMoreMode.UPGRADE, true)
        bind(R.id.live_more_camera_list, LiveMoreMode.CAMERA_LIST, showCameraList)
        bind(R.id.live_more_home, LiveMoreMode.HOME, true)
        findViewById<ImageView>(R.id.live_more_upgrade_notify).visibility =
            if (showNotify) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.live_more_cancel).setOnClickListener { dismiss() }
    }

    private fun bind(id: Int, mode: LiveMoreMode, shown: Boolean) {
        val item = findViewById<View>(id)
        item.visibility = if (shown) View.VISIBLE else View.GONE
        item.setOnClickListener {
            dismiss()
            onModeSelected(activity, mode)
        }
    }
}

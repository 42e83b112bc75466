package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.hikvision.hikconnect.playui.base.component.base.playview.ComponentPlayView
import com.hikvision.hikconnect.playui.common.ComponentKey

/**
 * The talk button of a window's operate view ([view]): a tap starts the window's talk once the
 * microphone may be used (TalkPermissionCallback); until then it asks the user for the microphone.
 */
class TalkButton(view: ComponentPlayView) {

    /** The window's intercom as the button sees it. */
    val component = IntercomHost(view)

    fun onClick(deviceCameraInfo: DeviceCameraInfo?) {
        val permission = Manifest.permission.RECORD_AUDIO
        val context = component.getContentView().context
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            TalkPermissionCallback(deviceCameraInfo, this).onPermissionsGranted(listOf(permission))
        } else {
            @Suppress("DEPRECATION")
            component.window?.playFragment?.requestPermissions(arrayOf(permission), REQUEST_TALK_PERMISSION)
        }
    }

    /** The intercom of the window [view] is bound to ([controller]), and the view it shows in. */
    class IntercomHost(private val view: ComponentPlayView) {
        val window: PlayController2?
            get() = view.getPlayController()

        val controller: PlayController?
            get() = window?.getComponentController(ComponentKey.INTERCOM)

        fun getContentView(): View = view
    }

    companion object {
        private const val REQUEST_TALK_PERMISSION = 0x5204
    }
}

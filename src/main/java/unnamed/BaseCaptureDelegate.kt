package unnamed

import android.os.Environment
import android.os.Message
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.liveplay.base.component.base.DisplayType
import com.hikvision.hikconnect.liveplay.base.component.base.view.ComponentPlayView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Capture of a live page: each window's controller saves a picture of what the window plays into
 * the album folder; after a capture the component shows its page (the portrait or landscape one),
 * the thumbnail that opens the album, over the page's capture_image_layout.
 */
abstract class BaseCaptureDelegate(fragment: Fragment) : ComponentPage(fragment) {

    override val pageContainerId: Int = R.id.capture_image_layout

    abstract override fun createPortraitComponent(): ComponentContract

    abstract override fun createLandscapeComponent(): ComponentContract

    /** The landscape page may be closed by the user (and shows the landscape tip). */
    override fun createPageFragment(): ComponentContract {
        val landscape = isLandscape()
        allowDismiss = landscape
        return if (landscape) createLandscapeComponent() else createPortraitComponent()
    }

    override fun onStart(): DisplayType = DisplayType.SINGLE

    override fun createComponentView(livePlayView: LivePlayView): ComponentPlayView? = null

    override fun isHardDecode(): Boolean = false

    override fun createController(livePlayController: LivePlayController, hardDecodeSupported: Boolean): LivePlayComponent =
        CaptureController(livePlayController, this)

    override fun isPlaying(): ComponentKey? = null

    /** The folder the pictures go to. */
    open fun albumDir(): File {
        val context = isSupported().requireContext()
        return File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir, "album")
    }

    class CaptureController(livePlayController: LivePlayController, private val component: BaseCaptureDelegate) :
        LivePlayComponent(livePlayController), CaptureData {

        override var path: String? = null
            private set

        override fun capture() {
            val listeners = callbacks.filterIsInstance<CaptureListener>()
            listeners.forEach { it.onCaptureStart() }
            val camera = playbackInfo
            val name = "${camera.deviceSerial}_${camera.channelNo}_" +
                SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(Date()) + ".jpg"
            val file = File(component.albumDir(), name)
            if (isPlaying && livePlayController.capturePicture(file.absolutePath)) {
                path = file.absolutePath
                listeners.forEach { it.onCaptureSuccess(file.absolutePath) }
                component.show()
            }
            listeners.forEach { it.onCaptureEnd() }
        }

        override fun handleMessage(what: Int, msg: Message): Boolean = false
    }
}

package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.hikvision.hikconnect.playui.base.page.PlayFragment
import com.hikvision.hikconnect.playui.common.ComponentKey
import com.hikvision.hikconnect.playui.common.PlayStatus
import com.hikvision.hikconnect.playui.common.source.PlaySource
import com.hikvision.hikconnect.ysplayer.api.LivePlayer
import java.io.File
import java.io.FileOutputStream

/**
 * The play of one window of a PlayFragment with the player (stubs/ysplayer): the live stream of
 * the source's camera. Player messages go to the registered controllers, the group first.
 */
class WindowPlayController(
    override val playFragment: PlayFragment,
    private var playSource: PlaySource?
) : PlayController2 {

    companion object {
        /** Player message: a picture was saved (obj = its path). */
        const val MSG_CAPTURE_SUCCESS = 108
        /** Player message: no picture could be taken. */
        const val MSG_CAPTURE_FAIL = 109
    }

    override var windowView: PlayWindowView? = null

    /** The view the picture is drawn on (and a capture is taken from). */
    var displayView: View? = null

    override var componentGroup: PlayController? = null

    private val controllers = ArrayList<PlayController>()
    private val componentControllers = HashMap<ComponentKey, PlayController>()
    private var status = PlayStatus.IDLE
        set(value) {
            field = value
            playSource?.getSourceInfo()?.playing = value == PlayStatus.PLAYING
        }
    private var player: LivePlayer? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun getPlaySource(): PlaySource? = playSource

    override fun getPlayStatus(): PlayStatus = status

    override fun isPlaying(): Boolean = status == PlayStatus.PLAYING

    override fun startPlay(refreshPlaySource: Boolean) {
        if (isPlaying() && !refreshPlaySource) return
        val camera = playSource?.getSourceInfo()?.cameraInfo
        if (camera == null) {
            status = PlayStatus.FAILED
            return
        }
        player?.stop()
        val livePlayer = LivePlayer(camera.deviceSerial, camera.channelNo)
        livePlayer.displayView = displayView
        livePlayer.listener = object : LivePlayer.Listener {
            override fun onPlayStarted(player: LivePlayer) {
                status = PlayStatus.PLAYING
            }

            override fun onPlayStopped(player: LivePlayer) {
                status = PlayStatus.STOP
            }
        }
        player = livePlayer
        status = PlayStatus.LOADING
        livePlayer.start()
    }

    override fun stopPlay(release: Boolean) {
        player?.stop()
        if (release) player = null
        status = PlayStatus.STOP
    }

    /** Starts a talk of [mode] with the window's device; false when the window plays nothing. */
    fun startTalk(mode: Int): Boolean {
        val livePlayer = player
        if (livePlayer == null || !isPlaying()) return false
        livePlayer.startTalk(mode)
        return true
    }

    fun stopTalk() {
        player?.stopTalk()
    }

    override fun capturePicture() {
        val view = displayView
        val message = Message.obtain()
        if (!isPlaying() || view == null || view.width == 0 || view.height == 0) {
            message.what = MSG_CAPTURE_FAIL
        } else {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val dir = File(playFragment.requireContext().filesDir, "capture").apply { mkdirs() }
            val camera = playSource?.getSourceInfo()?.cameraInfo
            val file = File(dir, "${camera?.deviceSerial}_${camera?.channelNo}_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            message.what = MSG_CAPTURE_SUCCESS
            message.obj = file.absolutePath
        }
        handler.post { dispatch(message) }
    }

    /** Hands a player message to the group and then the registered controllers until one takes it. */
    fun dispatch(message: Message) {
        val targets = ArrayList<PlayController>()
        componentGroup?.let { targets.add(it) }
        controllers.filterTo(targets) { it !== componentGroup }
        for (target in targets) {
            if (target.handleMessage(message.what, message)) return
        }
    }

    override fun registerController(controller: PlayController) {
        if (!controllers.contains(controller)) controllers.add(controller)
    }

    override fun unregisterController(controller: PlayController) {
        controllers.remove(controller)
    }

    override fun getComponentController(key: ComponentKey): PlayController? = componentControllers[key]

    /** Joins the controller a component made for this window under its key. */
    fun putComponentController(key: ComponentKey, controller: PlayController) {
        componentControllers[key] = controller
        controller.bindToController()
    }
}

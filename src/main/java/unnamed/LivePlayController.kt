package unnamed

import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.hikvision.hikconnect.ysplayer.api.LivePlayer

/**
 * Plays one camera in one window of a live page, and holds the components' controllers of that
 * window by key. Components follow its play state through attached PlayStateListeners.
 */
open class LivePlayController(
    val fragment: LivePlayFragment,
    val playView: LivePlayView,
    val playbackInfo: CameraInfo2
) {

    companion object {
        const val STATE_IDLE = 0
        const val STATE_PLAYING = 1
        const val STATE_STOPPED = 2
        /** The camera can't be played: its device is offline. */
        const val STATE_FAILED = 3
    }

    val view: AxiomToastTarget
        get() = fragment

    var playState: Int = STATE_IDLE
        private set

    private var player: LivePlayer? = null

    private val components = LinkedHashMap<ComponentKey, LivePlayComponent>()
    private val stateListeners = ArrayList<PlayStateListener>()

    val videoWidth: Int
        get() = player?.videoWidth ?: 0

    val videoHeight: Int
        get() = player?.videoHeight ?: 0

    /** Only an online camera can be played. */
    fun isSupported(): Boolean = playbackInfo.cameraInfo.isOnline

    fun isPlaying(): Boolean = playState == STATE_PLAYING

    /** The stand-in player decodes in software only. */
    fun isHardDecode(): Boolean = false

    fun getCameraInfo(): CameraInfo2 = playbackInfo

    /** Turns the window's sound on or off (off while a talk uses the speaker). */
    fun switchSound(on: Boolean) {
        player?.isSoundOn = on
    }

    fun isSoundOn(): Boolean = player?.isSoundOn == true

    /**
     * Starts a talk with the device in [talkMode]; [callback] hears that it started, or that it
     * failed (-1) when the window plays nothing.
     */
    fun startTalk(talkMode: Int, callback: IntercomCallback) {
        val livePlayer = player
        if (livePlayer == null || !isPlaying()) {
            callback.onTalkFailed(-1)
            return
        }
        livePlayer.startTalk(talkMode)
        callback.onTalkStarted()
    }

    /** Ends the window's talk with the device. */
    fun stopTalk() {
        player?.stopTalk()
    }

    /** The kind of stream the window plays (0: the device's private stream); -1 while none opened. */
    val playType: Int
        get() = player?.streamType ?: -1

    /** The window plays a cloud device (its stream comes relayed by the cloud). */
    fun isCloudDevice(): Boolean = player?.isCloudStream == true

    fun startPlay() {
        if (isPlaying()) return
        if (!isSupported()) {
            setState(STATE_FAILED)
            return
        }
        val livePlayer = player ?: LivePlayer(playbackInfo.deviceSerial, playbackInfo.channelNo).also {
            it.displayView = playView.surfaceView
            it.videoLevel = playbackInfo.videoInfo.videoLevel
            it.listener = object : LivePlayer.Listener {
                override fun onPlayStarted(player: LivePlayer) {
                    setState(STATE_PLAYING)
                    components.values.forEach { component -> component.onStart() }
                }

                override fun onPlayStopped(player: LivePlayer) {
                    setState(STATE_STOPPED)
                    components.values.forEach { component -> component.onStop() }
                }

                override fun onStreamFlow(player: LivePlayer, totalBytes: Long) {
                    getComponent<TrafficComponentImpl>(ComponentKey.TRAFFIC)?.onStreamFlow(totalBytes)
                }
            }
            player = it
        }
        livePlayer.start()
    }

    fun stopPlay() {
        player?.stop()
    }

    /** Plays the camera at [level] from now on (again at once, when it plays). */
    fun switchVideoLevel(level: Int) {
        playbackInfo.videoInfo.videoLevel = level
        player?.videoLevel = level
        if (isPlaying()) {
            stopPlay()
            startPlay()
        }
    }

    /** Starts recording what the window plays to [path]; false when it plays nothing. */
    fun startRecord(path: String): Boolean = player?.startRecord(path) == true

    /** Ends the recording; the path of the file made, or null when none was recording. */
    fun stopRecord(): String? = player?.stopRecord()

    /** Saves the picture the window shows now to [path]; false when it plays nothing. */
    fun capturePicture(path: String): Boolean = player?.capturePicture(path) == true

    fun addController(key: ComponentKey, component: LivePlayComponent) {
        components[key] = component
    }

    fun removeController(component: LivePlayComponent) {
        components.values.remove(component)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : LivePlayComponent?> getComponent(key: ComponentKey): T? = components[key] as T?

    fun attachComponent(listener: PlayStateListener) {
        if (!stateListeners.contains(listener)) stateListeners.add(listener)
    }

    fun detachComponent(listener: PlayStateListener) {
        stateListeners.remove(listener)
    }

    private fun setState(state: Int) {
        playState = state
        playbackInfo.playing = state == STATE_PLAYING
        ArrayList(stateListeners).forEach { it.onPlayStateChanged(this, state) }
    }
}

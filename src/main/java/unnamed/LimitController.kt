/*
 * Schedules an end-of-play prompt for a live view, choosing between two limits when playback
 * starts. A battery device with a positive keep-alive time gets message 2, which fires five
 * seconds before that time. Otherwise a private stream (non-cloud, playType 0) gets message 1
 * after the server-configured streamStopTime. onBind carries the start time over from a previous
 * component, so onStart can subtract the time already played when playback is in progress. A stop
 * or a reset cancels both messages.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import java.lang.ref.WeakReference

/**
 * <p>
 * 实况播放限制
 * 1.电池设备保活时间限制
 * 2.私有流时间限制
 */
open class LimitController(livePlayController: LivePlayController) :
        LivePlayComponent(livePlayController) {
    private val tag = "LimitController"

    companion object {
        /**
         * Read once per process and shared by all instances; it falls back to 300 seconds when the
         * server config is missing. A value of 0 or less disables the private-stream limit.
         */
        private val streamStopTime by lazy {
            ServerConfigManager.getInstance().getServerInfo()?.configExt?.streamStopTime ?: 300
        }
    }

    private var playStartTime = 0L
    /**
     * Milliseconds already played before this component took over, set only in onBind. For
     * example, a start 120 s earlier with streamStopTime 300 leaves 300000 - 120000 = 180000 ms in
     * onStart.
     */
    private var elapsedOffset = 0L

    private val handler = LimitHandler(this)

    override fun handleMessage2(what: Int, msg: Message): Boolean {
        return false
    }

    /**
     * Runs on the main looper and holds the controller weakly, so a pending message neither
     * retains a released controller nor acts on one.
     */
    class LimitHandler(limitController: LimitController):
            Handler(Looper.getMainLooper()){
        private val tag = "LimitController"
        private var controllerRef = WeakReference(limitController)

        override fun handleMessage(msg: Message) {
            val controller = controllerRef.get()
            AppLogger.logDebug(tag, "InnerHandler handleMessage play limit ${streamStopTime}s.")

            controller?.apply {
                when(msg.what){
                    // The play type is checked again when the message fires, so message 1 prompts
                    // only if the stream is still private and non-cloud.
                    1 -> {
                        if (!livePlayController.isCloudDevice()
                            && (livePlayController.playType == 0)) {//是私有流
                            notifyPlayLimit() //展示播放结束限制
                        } else {
                            AppLogger.logDebug(tag, "InnerHandler handleMessage play invalid play type limit ${streamStopTime}s.")
                        }
                    }
                    2 -> {
                        notifyPlayLimit() //展示播放结束限制
                    }
                }
            }
        }
    }

    open fun notifyPlayLimit(){
        presenter?.showCamera(playbackInfo)
    }

    override fun onBind(src: LivePlayComponent) {
        with(src as LimitController) {
            // Only a positive start time is copied, so binding from a component that never started
            // or was stopped leaves the offset at 0.
            src.playStartTime.takeIf { it > 0L }?.let {
                this@LimitController.playStartTime = it
                this@LimitController.elapsedOffset = SystemClock.elapsedRealtime() - src.playStartTime
            }
        }
    }

    override fun onStart() {
        // A null deviceInfoEx or a missing batteryKeepAlive gives 0, which selects the
        // private-stream path.
        val keepAliveTime = when(playbackInfo?.deviceInfoEx) {//后台不保活开播时间
            null -> 0
            else -> playbackInfo?.deviceInfoEx?.statusInfo?.optionals?.batteryKeepAlive ?: 0
        }

        setComponent(object : PlayStateListener {
            override fun onPlayStop() {
                playStartTime = 0L
                handler.removeMessages(1)
                handler.removeMessages(2)
                presenter?.hideCamera(playbackInfo)
            }

            override fun onPlaySuccess() {
                if (keepAliveTime <= 0) {
                    handler.removeMessages(1)//取消私有流时间限制
                    if (playbackInfo == null || livePlayController.isCloudDevice()) {
                        return
                    }
                    if ((streamStopTime > 0) && (livePlayController.playType == 0)) {//私有流播放时间限制(配置时间大于0)
                        AppLogger.logDebug(tag, "onPlaySuccess private stream play limit ${streamStopTime}s.")
                        playStartTime = SystemClock.elapsedRealtime() //播放开始时间
                        handler.sendEmptyMessageDelayed(1, streamStopTime * 1000L)
                    }
                } else {
                    handler.removeMessages(2)//取消后台不保活时间限制
                    AppLogger.logDebug(tag, "onPlaySuccess battery play limit ${keepAliveTime - 5}s.")//提前5秒展示播放结束页面
                    playStartTime = SystemClock.elapsedRealtime() //播放开始时间
                    // For example, a keepAliveTime of 60 gives a delay of (60 - 5) * 1000 = 55000
                    // ms. A fresh start uses the full delay with no offset.
                    handler.sendEmptyMessageDelayed(2, (keepAliveTime - 5) * 1000L)//提前5秒展示播放结束页面
                }
            }
        })

        // This handles a component that starts while playback is already running, where
        // onPlaySuccess will not be called again, and reuses the offset from onBind.
        if (isPlaying) {//是否在播放中
            when(keepAliveTime > 0) {
                true -> {//后台不保活
                    handler.removeMessages(2)//取消后台不保活时间限制
                    AppLogger.logDebug(tag, "Battery play limit ${keepAliveTime - 5}s.")//提前5秒展示播放结束页面
                    handler.sendEmptyMessageDelayed(2, (keepAliveTime - 5) * 1000L - elapsedOffset)//提前5秒展示播放结束页面
                }
                else -> {
                    handler.removeMessages(1)//取消私有流时间限制
                    if (playbackInfo == null || livePlayController.isCloudDevice()) {
                        // This return leaves onStart itself; the listener set above stays
                        // registered.
                        return
                    }
                    if ((streamStopTime > 0) && (livePlayController.playType == 0)) {//私有流播放时间限制(配置时间大于0)
                        AppLogger.logDebug(tag, "Private stream play limit ${streamStopTime}s.")
                        handler.sendEmptyMessageDelayed(1, streamStopTime * 1000L - elapsedOffset)
                    }
                }
            }
        }
    }

    /**
     * Detaching the listener and removing both messages means no limit prompt can appear after a
     * reset.
     */
    override fun reset() {
        setComponent(null)
        handler.removeMessages(1)
        handler.removeMessages(2)
    }
}

package unnamed

import android.os.Message

/**
 * The quality controller of one live window: switches the video level its camera plays in (the
 * window plays again at the new level) and tells its QualityListeners.
 */
open class LivePlayComponentContainer(livePlayController: LivePlayController) : LivePlayComponent(livePlayController) {

    /** The level the window's camera plays in (0 basic, 1 SD, 2 HD, 3 super HD). */
    val videoLevel: Int
        get() = playbackInfo.videoInfo.videoLevel

    /** Switches the window to [level]; nothing happens when it already plays at it or can't switch. */
    open fun setQuality(level: Int) {
        if (level == videoLevel || !playbackInfo.supportsQualitySwitch()) return
        val listeners = callbacks.filterIsInstance<QualityListener>()
        listeners.forEach { it.onQualitySwitchStart() }
        livePlayController.switchVideoLevel(level)
        listeners.forEach { it.onQualityChanged() }
    }

    override fun handleMessage(what: Int, msg: Message): Boolean = false
}

/**
 * Switches the window of this quality controller to [level] (a controller of another kind does nothing);
 * the quality page stays as it is, whatever [keepOpen] says: only the page's presenter closes it.
 */
fun LivePlayComponent.selectQuality(level: Int, keepOpen: Boolean) {
    (this as? LivePlayComponentContainer)?.setQuality(level)
}

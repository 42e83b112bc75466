package unnamed

import com.hikvision.hikconnect.playui.base.component.noisecancelling.NoiseCancellingLevel

/** Follows the noise cancelling of a window: its play events and its level. */
interface NoiseCancellingListener : LivePlayComponent2 {
    fun handlePlayStart()

    fun handlePlayStop()

    fun handlePlayFail()

    fun onNoiseCancellingLevelChanged(level: NoiseCancellingLevel)
}

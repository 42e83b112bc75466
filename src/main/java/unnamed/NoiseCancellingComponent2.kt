/*
 * Live play component that forwards play events and noise cancelling level changes to its
 * registered callbacks and restores the saved level on start. onStart registers a play state
 * listener whose start, stop and fail events come back through the handle methods. Each handle
 * method casts every callback to NoiseCancellingListener and forwards the call. onStart then reads
 * the locally stored level for the current camera's serial and channel into noiseCancellingLevel.
 */
package unnamed

import android.os.Message
import com.hikvision.hikconnect.playui.base.component.noisecancelling.NoiseCancellingLevel

class NoiseCancellingComponent2(livePlayController: LivePlayController) : LivePlayComponent(livePlayController), NoiseCancellingListener {

    /**
     * Stays DISABLE when no camera serial, an empty serial, or no channel is known at start.
     */
    var noiseCancellingLevel = NoiseCancellingLevel.DISABLE

    override fun handlePlayFail() {
        for (listener in callbacks) {
            (listener as NoiseCancellingListener).handlePlayFail()
        }
    }

    override fun handlePlayStart() {
        for (listener in callbacks) {
            (listener as NoiseCancellingListener).handlePlayStart()
        }
    }

    override fun handlePlayStop() {
        for (listener in callbacks) {
            (listener as NoiseCancellingListener).handlePlayStop()
        }
    }

    override fun onNoiseCancellingLevelChanged(level: NoiseCancellingLevel) {
        for (listener in callbacks) {
            (listener as NoiseCancellingListener).onNoiseCancellingLevelChanged(level)
        }
    }

    override fun onStart() {
        setComponent(object : PlayStateListener {
            override fun onComponentShow(componentIndex: Int) {}
            override fun onComponentHide(componentIndex: Int) {}

            override fun onPlayStatusChange(playStatus: Boolean, invalidStatus: Boolean) {}

            override fun onPlayStart() {
                this@NoiseCancellingComponent2.handlePlayStart()
            }

            override fun onComponentUpdate(componentIndex: Int) {}

            override fun onPlayStop() {
                this@NoiseCancellingComponent2.handlePlayStop()
            }

            override fun onPlayFail() {
                this@NoiseCancellingComponent2.handlePlayFail()
            }
        })
        val deviceSerial = this.playbackInfo?.cameraInfo?.deviceSerial
        val channelNo = this.playbackInfo?.cameraInfo?.channelNo

        if (deviceSerial != null && deviceSerial.isNotEmpty() && channelNo != null) {
            // The locally stored value is the ordinal of the level
            val index = NoiseCancellingLevelRequest(deviceSerial, channelNo).local()
            // The stored index must lie within values(); an index outside that range throws here.
            noiseCancellingLevel = NoiseCancellingLevel.values()[index]
        }
    }

    /**
     * Returns false for every message, so this component never handles one itself.
     */
    override fun handleMessage2(id: Int, msg: Message): Boolean {
        return false
    }
}

package unnamed

import androidx.lifecycle.LifecycleObserver

/**
 * A presenter a screen's waiting-dialog helper keeps. The custom-audio channel presenter asks the
 * device's ISAPI abilities through it; the others have none to ask.
 */
interface CustomAudioChannelContract : LifecycleObserver {
    fun getDeviceIsApiAbility(deviceSerial: String) {}
}

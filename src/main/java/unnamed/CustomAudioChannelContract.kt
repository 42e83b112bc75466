package unnamed

/**
 * A presenter a screen's waiting-dialog helper keeps. The custom-audio channel presenter asks the
 * device's ISAPI abilities through it; the others have none to ask.
 */
interface CustomAudioChannelContract {
    fun getDeviceIsApiAbility(deviceSerial: String) {}
}

package unnamed

/** The screen the microphone/voice presenter serves: its waiting dialog. */
interface MicphoneVoiceView {
    fun showWaitingDialog()

    fun dismissWaitingDialog()
}

/** What the microphone/voice screen asks its presenter for. */
interface MicphoneVoicePresenterContract {
    fun setMicphoneVolume(deviceSN: String, videInputVloume: Int, videOutVolume: Int, type: Int)

    fun setMicphoneVoiceLevel(deviceSN: String, whisperLevel: Int)

    fun setMicphoneVoiceSwitch(deviceSN: String, enable: Boolean, whisperPrompt: Int)

    fun loadVoiceSetting(deviceSerial: String, isGeneralVoice: Boolean, type: Int)

    fun setBeelVoice(deviceSerial: String, type: Int, value: Int)
}

package unnamed

import unnamed.Setting.Companion.boolOrNull
import unnamed.Setting.Companion.stringOrNull

/**
 * Settings of the voice prompts, the guide steps and the operation notices (kept in the app's
 * preferences). The server address here is a setting with no default host.
 */
object VoiceSettings {

    private const val PREFS = "voice_settings"

    @JvmField val VOICE_NOTIFICATION_CONFIG = stringOrNull(PREFS, "voice_notification_config")
    @JvmField val NOTIFICATION_PERMISSION_REQUESTED = boolOrNull(PREFS, "notification_permission_requested")
    @JvmField val LOAD_RES_SWITCH = boolOrNull(PREFS, "load_res_switch")
    @JvmField val GUIDE_STEP_ONE_SHOWN = boolOrNull(PREFS, "guide_step_one_shown")
    @JvmField val GUIDE_STEP_TWO_SHOWN = boolOrNull(PREFS, "guide_step_two_shown")
    @JvmField val GUIDE_STEP_THREE_SHOWN = boolOrNull(PREFS, "guide_step_three_shown")
    @JvmField val GUIDE_STEP_FOUR_SHOWN = boolOrNull(PREFS, "guide_step_four_shown")
    @JvmField val saasFlowServiceEnabled = boolOrNull(PREFS, "saas_flow_service_enabled")
    @JvmField val serverAddressPref = stringOrNull(PREFS, "server_address")

    /** How often each operation notice was shown, by its id. */
    @JvmField val displayRecords = DisplayRecords()

    @JvmStatic
    fun forDevice(deviceSerial: String): DeviceVoiceSettings = DeviceVoiceSettings(deviceSerial)

    class DisplayRecords internal constructor() {
        private val counts = KeyedSetting<Int?>(PREFS, "display_count_", null, Int::class.javaObjectType)

        fun getCount(id: Any?): Int? = counts.get(id?.toString() ?: "")

        fun setCount(id: Any?, count: Int) = counts.set(id?.toString() ?: "", count)
    }

    /** The settings kept for one device. */
    class DeviceVoiceSettings internal constructor(deviceSerial: String) {
        private val frameHint = Setting.bool(PREFS, "frame_hint_$deviceSerial", true)

        /** Whether the frame hint is still to be shown for this device. */
        fun isFrameHint(): Boolean = frameHint.get()

        fun setFrameHint(show: Boolean) = frameHint.set(show)
    }
}

/*
 * Declares the app's stored settings as @JvmField handles on one object, so Java code reads each
 * one as a static field and calls get() on it, as HikSettingChecker does. Each handle comes from a
 * Setting factory given a store name, a key and, for some keys, a third value. The factory picks
 * the type: bool gives Setting<Boolean> and stringOrNull gives Setting<String?>. Three fields
 * reuse another field's handle. forDevice makes a new handle on each call, in the "voice_settings"
 * store, keyed by serial: "ABC1" gives "frame_hint_ABC1" and a null serial gives
 * "frame_hint_null".
 */
package unnamed

import unnamed.Setting.Companion.bool
import unnamed.Setting.Companion.boolOrNull
import unnamed.Setting.Companion.int
import unnamed.Setting.Companion.intOrNull
import unnamed.Setting.Companion.string
import unnamed.Setting.Companion.stringOrNull

/**
 * The app's own settings: which guides and tips were shown, switches of the test pages, the
 * account's type and options, languages of the voice prompts (kept in the app's preferences).
 */
object GuideSettings {

    /**
     * Store name passed with every key in this object except those of forDevice, which pass
     * "voice_settings" instead.
     */
    private const val PREFS = "guide_settings"

    // guides and tips
    @JvmField val armGuideShown = bool(PREFS, "arm_guide_shown")
    @JvmField val moreGuideShown = bool(PREFS, "more_guide_shown")
    @JvmField val picSwitchGuideShown = bool(PREFS, "pic_switch_guide_shown")
    @JvmField val subsystemGuideShown = bool(PREFS, "subsystem_guide_shown")
    @JvmField val MOTION_DETECTION_GUIDE_SHOWN = bool(PREFS, "motion_detection_guide_shown")
    @JvmField val ENTRANCE_FINGER_GUIDE = bool(PREFS, "entrance_finger_guide")
    /**
     * Passes true as the third value, as do SHOW_CAPTURE_TIP, SHOW_DOWNLOAD_TIP,
     * DALTEZO_USE_INTERNAL_THRESHOLD and TENGDA_ABILITY_FOR_LOCAL; the other bool keys pass none.
     */
    @JvmField val SHOW_FINGERPRINT_GUIDE = bool(PREFS, "show_fingerprint_guide", true)
    @JvmField val FINGERPRINT_TIP_DEVICES = stringOrNull(PREFS, "fingerprint_tip_devices")
    @JvmField val SHOW_CAPTURE_TIP = bool(PREFS, "show_capture_tip", true)
    /**
     * Same object as SHOW_CAPTURE_TIP, not a second key, so reading or writing through either name
     * acts on one handle.
     */
    @JvmField val showCaptureTip = SHOW_CAPTURE_TIP
    @JvmField val SHOW_DOWNLOAD_TIP = bool(PREFS, "show_download_tip", true)
    @JvmField val disableDialogSetting = bool(PREFS, "disable_dialog")
    @JvmField val RING_ANSWERED = bool(PREFS, "ring_answered")

    // switches of the settings and test pages
    @JvmField val BATCH_UPGRADE_THRESHOLD = bool(PREFS, "batch_upgrade_threshold")
    @JvmField val DALTEZO_USE_INTERNAL_THRESHOLD = bool(PREFS, "daltezo_use_internal_threshold", true)
    @JvmField val FISH_EYE_DEBUG = bool(PREFS, "fish_eye_debug")
    @JvmField val LOCAL_DUMP_ENABLED = bool(PREFS, "local_dump_enabled")
    @JvmField val SIMULATE_DANGEROUS_DEVICE = bool(PREFS, "simulate_dangerous_device")
    @JvmField val TENGDA_ABILITY_FOR_LOCAL = bool(PREFS, "tengda_ability_for_local", true)
    @JvmField val LIVE_SWITCH = bool(PREFS, "live_switch")
    @JvmField val PAD_VERSION = bool(PREFS, "pad_version")
    /**
     * The PAD_VERSION handle under a second name; both names reach the key "pad_version".
     */
    @JvmField val padSetting = PAD_VERSION
    @JvmField val RECOVERY_RECENT_LIVE = bool(PREFS, "recovery_recent_live")
    @JvmField val SPEAKER_ENABLED = bool(PREFS, "speaker_enabled")
    @JvmField val SPEAKER_MODE = int(PREFS, "speaker_mode")
    /**
     * HikSettingChecker offers the help-improve row only while this reads 1 and a user is signed
     * in.
     */
    @JvmField val HIK_SETTING_STATE = int(PREFS, "hik_setting_state")
    @JvmField val RN_PAGE_MODE = intOrNull(PREFS, "rn_page_mode")
    @JvmField val debugLogSetting = bool(PREFS, "debug_log")
    @JvmField val SITE_QUERY_ENABLED = bool(PREFS, "site_query_enabled")
    @JvmField val clientNoSetting = intOrNull(PREFS, "client_no")
    @JvmField val clientTypeSetting = intOrNull(PREFS, "client_type")

    // the account
    @JvmField val SESSION_CACHE = stringOrNull(PREFS, "session_cache")
    @JvmField val USER_TYPE = intOrNull(PREFS, "user_type")
    /**
     * The USER_TYPE handle under a second name, so it stays a nullable int like USER_TYPE.
     */
    @JvmField val userType = USER_TYPE
    @JvmField val LOGIN_MODE = intOrNull(PREFS, "login_mode")
    @JvmField val accessTokenSetting = string(PREFS, "access_token")
    @JvmField val userEmailSetting = string(PREFS, "user_email")
    @JvmField val appTypeSetting = stringOrNull(PREFS, "app_type")
    @JvmField val unreadCountSetting = stringOrNull(PREFS, "unread_count")
    @JvmField val deviceCountSetting = intOrNull(PREFS, "device_count")
    @JvmField val autoLoginSetting = bool(PREFS, "auto_login")
    @JvmField val autoSelectCountry = bool(PREFS, "auto_select_country")
    @JvmField val pushEnabledSetting = boolOrNull(PREFS, "push_enabled")
    @JvmField val smsEnabledSetting = boolOrNull(PREFS, "sms_enabled")
    /**
     * string, unlike stringOrNull, gives a non-null value on get(), as HCHCPTestSwitch reads one
     * as a String; this key passes "OPEN" as its third value.
     */
    @JvmField val VOICE_PUSH = string(PREFS, "voice_push", "OPEN")
    @JvmField val notificationConfigJson = stringOrNull(PREFS, "notification_config_json")

    // services the account has
    @JvmField val supportArc = bool(PREFS, "support_arc")
    @JvmField val arcEnabled = bool(PREFS, "arc_enabled")
    @JvmField val attendanceEnabled = bool(PREFS, "attendance_enabled")
    @JvmField val customerFlowEnabled = bool(PREFS, "customer_flow_enabled")
    @JvmField val tempEnabled = bool(PREFS, "temp_enabled")
    @JvmField val coBrandingEnabled = bool(PREFS, "co_branding_enabled")
    /**
     * getCompanyNameSetting hands back this same object, which types stringOrNull's result as
     * Setting<String?>.
     */
    @JvmField val companyName = stringOrNull(PREFS, "company_name")

    // languages
    @JvmField val languageSetting = stringOrNull(PREFS, "language")
    @JvmField val languageSwitch = stringOrNull(PREFS, "language_switch")
    @JvmField val voiceLanguage = stringOrNull(PREFS, "voice_language")
    @JvmField val pyronixLanguage = stringOrNull(PREFS, "pyronix_language")
    @JvmField val pyronixDoneChannel = stringOrNull(PREFS, "pyronix_done_channel")
    @JvmField val ezvizDoneChannel = stringOrNull(PREFS, "ezviz_done_channel")
    @JvmField val ezvizPreviousLanguage = stringOrNull(PREFS, "ezviz_previous_language")

    /**
     * Lets Java call GuideSettings.getCompanyNameSetting() without going through INSTANCE; callers
     * get the companyName handle itself, not a copy.
     */
    @JvmStatic
    fun getCompanyNameSetting(): Setting<String?> = companyName

    /**
     * The per-device switch of [deviceSerial]: whether its frame (scroll) hint is still to be shown, the
     * setting that the hint's dismissal writes (VoiceSettings.forDevice(serial).setFrameHint).
     */
    @JvmStatic
    fun forDevice(deviceSerial: String?): Setting<Boolean> = bool("voice_settings", "frame_hint_$deviceSerial", true)
}

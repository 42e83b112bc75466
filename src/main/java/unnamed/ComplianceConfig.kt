/*
 * Declares named settings as fields; no reading or writing code lives here. The Setting factories
 * pair the file PREFS with a key, one value per key. Each KeyedSetting pairs the file DEVICE_PREFS
 * with a key prefix, a default and a value class, holding one value per device serial or other
 * key. PasswordStore reads and writes its string sets straight through Setting.preferences.
 */
package unnamed

import unnamed.Setting.Companion.bool
import unnamed.Setting.Companion.boolOrNull
import unnamed.Setting.Companion.long
import unnamed.Setting.Companion.stringOrNull

/**
 * Settings and per-device values the app keeps for compliance and the device list: the user's
 * consent choices, cached device info, and values stored per device serial (kept in the app's
 * preferences).
 */
object ComplianceConfig {

    /**
     * Two separate preference files: one for the single settings and one for the keyed, per-device
     * entries.
     */
    private const val PREFS = "compliance_config"
    private const val DEVICE_PREFS = "compliance_device_store"

    @JvmField val userExperiencePlan = Setting.intOrNull(PREFS, "user_experience_plan")
    @JvmField val questionnaireVersion = stringOrNull(PREFS, "questionnaire_version")
    @JvmField val isEnterGC = boolOrNull(PREFS, "is_enter_gc")
    @JvmField val initialized = bool(PREFS, "saas_initialized")
    @JvmField val guestModeStore = boolOrNull(PREFS, "guest_mode")
    @JvmField val CAMERA_LIST_DIRTY = boolOrNull(PREFS, "camera_list_dirty")
    @JvmField val DEVICE_INFO_CACHE = stringOrNull(PREFS, "device_info_cache")
    @JvmField val SAFE_MODE_DEVICE_INFO_CACHE = stringOrNull(PREFS, "safe_mode_device_info_cache")
    @JvmField val DANGEROUS_DEVICE_CACHE_TIMESTAMP = long(PREFS, "dangerous_device_cache_timestamp")

    // values kept per device serial (or per key)
    @JvmField val textStore = KeyedSetting<String?>(DEVICE_PREFS, "text_", null, String::class.java)
    @JvmField val secretStore = KeyedSetting<String?>(DEVICE_PREFS, "secret_", null, String::class.java)
    /**
     * The only keyed stores with a non-null default: an empty string, so the type is String rather
     * than String?.
     */
    @JvmField val encryptedStore = KeyedSetting(DEVICE_PREFS, "encrypted_", "", String::class.java)
    @JvmField val deviceNameStore = KeyedSetting(DEVICE_PREFS, "device_name_", "", String::class.java)
    @JvmField val deviceNameIndex = KeyedSetting(DEVICE_PREFS, "device_name_index_", "", String::class.java)
    /**
     * javaObjectType gives the boxed class (java.lang.Long, java.lang.Integer), which a null
     * default needs; the primitive class could not hold null.
     */
    @JvmField val longStore = KeyedSetting<Long?>(DEVICE_PREFS, "long_", null, Long::class.javaObjectType)
    @JvmField val deviceOrderStore = KeyedSetting<Int?>(DEVICE_PREFS, "order_", null, Int::class.javaObjectType)
    @JvmField val deviceStatusStore = KeyedSetting<Int?>(DEVICE_PREFS, "status_", null, Int::class.javaObjectType)
    @JvmField val deviceIntStore = KeyedSetting<Int?>(DEVICE_PREFS, "int_", null, Int::class.javaObjectType)
    @JvmField val cameraCountStore = KeyedSetting<Int?>(DEVICE_PREFS, "camera_count_", null, Int::class.javaObjectType)
    @JvmField val cloudPasswordStore = PasswordStore(DEVICE_PREFS)

    /** The cloud passwords tried for each device. */
    class PasswordStore internal constructor(private val prefsName: String) {
        // A device with no saved set yields an empty list. The list order follows the set, not the
        // order it was saved in.
        fun getPasswords(deviceSerial: String): List<String> =
            Setting.preferences(prefsName).getStringSet("passwords_$deviceSerial", emptySet())!!.toList()

        // Saved as a set, so duplicates collapse: ["a","a","b"] is kept as two entries. apply()
        // writes to disk in the background.
        fun savePasswords(deviceSerial: String, passwords: List<String>) {
            Setting.preferences(prefsName).edit().putStringSet("passwords_$deviceSerial", passwords.toSet()).apply()
        }
    }
}

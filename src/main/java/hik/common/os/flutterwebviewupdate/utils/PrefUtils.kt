package hik.common.os.flutterwebviewupdate.utils

import android.content.SharedPreferences

/**
 * Flags of the web modules kept on external storage: a module's name maps to true once its
 * downloaded copy has been unpacked there. The preferences are set by FlutterUpdateManager on its
 * first download; until then nothing is stored and every module reads as absent.
 */
class PrefUtils private constructor() {

    var preferences: SharedPreferences? = null

    fun putBoolean(key: String, value: Boolean) {
        preferences?.edit()?.putBoolean(key, value)?.apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        preferences?.getBoolean(key, defaultValue) ?: defaultValue

    /** Whether the module has an unpacked copy on external storage. */
    fun hasSdcardModule(moduleName: String): Boolean = getBoolean(moduleName, false)

    companion object {
        @get:JvmName("instance")
        val instance: PrefUtils by lazy { PrefUtils() }

        @JvmStatic
        fun getInstance(): PrefUtils = instance
    }
}

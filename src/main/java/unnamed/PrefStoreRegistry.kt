package unnamed

import android.content.Context
import com.google.gson.Gson
import com.hikvision.hikconnect.sdk.data.sharedpreference.EncryptType
import java.lang.reflect.Type

/** Single values kept as JSON under their own key in a preferences file (guide flags and other caches). */
object PrefStoreRegistry {
    @JvmField
    val defaultStore = PrefStorageType.DEFAULT

    private val gson = Gson()

    /**
     * The value kept under [key] in [storage], read and written as [type]; [get] gives [defaultValue]
     * until one is put. [encryptType] null keeps it as written; [flags] are the store's options.
     */
    @JvmStatic
    fun getStore(
        storage: PrefStorageType,
        key: String,
        type: Type,
        defaultValue: Any?,
        encryptType: EncryptType?,
        flags: Int,
    ): ValueStore = ValueStore(storage, key, type, defaultValue)

    class ValueStore(
        private val storage: PrefStorageType,
        private val key: String,
        private val type: Type,
        private val defaultValue: Any?,
    ) {
        fun get(): Any? {
            val json = prefs().getString(key, null) ?: return defaultValue
            return runCatching { gson.fromJson<Any?>(json, type) }.getOrNull() ?: defaultValue
        }

        fun put(value: Any?) {
            val editor = prefs().edit()
            if (value == null) editor.remove(key) else editor.putString(key, gson.toJson(value, type))
            editor.apply()
        }

        private fun prefs() =
            AppContextHolder.getInstance().context.getSharedPreferences(storage.fileName, Context.MODE_PRIVATE)
    }
}

package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hikvision.hikconnect.sdk.data.sharedpreference.EncryptType
import java.lang.reflect.Type

/**
 * A map kept as JSON under [name] in the preferences file of [storage]. [mapType] is the map's full
 * generic type, so Gson reads the values back as they were put.
 */
class SharedPrefStore<K, V>(
    val name: String,
    private val storage: PrefStorageType,
    val encryptType: EncryptType,
    private val mapType: Type,
) {
    @Synchronized
    fun get(key: K): V? = read()[key]

    @Synchronized
    fun put(key: K, value: V?) {
        val map = read()
        if (value == null) map.remove(key) else map[key] = value
        prefs().edit().putString(name, gson.toJson(map, mapType)).apply()
    }

    @Synchronized
    fun remove(key: K) = put(key, null)

    @Synchronized
    fun getAll(): Map<K, V> = read()

    private fun read(): MutableMap<K, V> {
        val json = prefs().getString(name, null) ?: return HashMap()
        return runCatching { gson.fromJson<MutableMap<K, V>>(json, mapType) }.getOrNull() ?: HashMap()
    }

    private fun prefs(): SharedPreferences =
        AppContextHolder.getInstance().context.getSharedPreferences(storage.fileName, Context.MODE_PRIVATE)

    companion object {
        private val gson = Gson()

        @JvmStatic
        fun <K, V> create(name: String, storage: PrefStorageType, encryptType: EncryptType, mapType: Type) =
            SharedPrefStore<K, V>(name, storage, encryptType, mapType)

        /** A store of String keys whose values are of [valueType], in the app-wide file. */
        @JvmStatic
        fun open(name: String, encryptType: EncryptType, valueType: Type): SharedPrefStore<String, Any?> =
            SharedPrefStore(
                name, PrefStorageType.DEFAULT, encryptType,
                TypeToken.getParameterized(HashMap::class.java, String::class.java, valueType).type,
            )
    }
}

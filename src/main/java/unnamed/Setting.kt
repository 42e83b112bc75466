/*
 * Wraps one typed preferences entry: factories in the companion pick the stored type as a boxed
 * class, [get] reads by that type and [set] writes by the runtime type of the value. The file is
 * opened by name through the app context on each call, so nothing is cached between reads.
 * [KeyedSetting] builds a fresh [Setting] per call with a composed key.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * One value of the app's settings, kept in the preferences file [prefsName] under [key]; [get]
 * gives [default] until a value is set, and setting null removes it.
 */
class Setting<T>(
    private val prefsName: String,
    val key: String,
    private val default: T,
    private val type: Class<*>,
) {
    @Suppress("UNCHECKED_CAST")
    fun get(): T {
        val prefs = preferences(prefsName)
        // The contains check is what lets [default] show through: getBoolean's fallback is false,
        // so bool("p", "k", default = true) gives true before any set and false after set(false).
        if (!prefs.contains(key)) return default
        // Types are compared with the boxed classes the factories pass; any other class, String
        // included, is read as a string and cast unchecked to T.
        return when (type) {
            Boolean::class.javaObjectType -> prefs.getBoolean(key, false)
            Int::class.javaObjectType -> prefs.getInt(key, 0)
            Long::class.javaObjectType -> prefs.getLong(key, 0L)
            else -> prefs.getString(key, null)
        } as T
    }

    fun set(value: T?) {
        val editor = preferences(prefsName).edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply() writes in the background, but a get on the same file right after already sees
        // the new value.
        editor.apply()
    }

    fun save(value: T?) = set(value)

    fun value(): T = get()

    /**
     * Property form of [get] and [set]; [save] and [value] do the same.
     */
    var value: T
        get() = get()
        set(newValue) = set(newValue)

    companion object {
        internal fun preferences(name: String): SharedPreferences =
            AppContextHolder.getInstance().context.getSharedPreferences(name, Context.MODE_PRIVATE)

        fun bool(prefs: String, key: String, default: Boolean = false) =
            Setting(prefs, key, default, Boolean::class.javaObjectType)

        fun boolOrNull(prefs: String, key: String) = Setting<Boolean?>(prefs, key, null, Boolean::class.javaObjectType)

        fun int(prefs: String, key: String, default: Int = 0) = Setting(prefs, key, default, Int::class.javaObjectType)

        fun intOrNull(prefs: String, key: String) = Setting<Int?>(prefs, key, null, Int::class.javaObjectType)

        fun long(prefs: String, key: String, default: Long = 0L) = Setting(prefs, key, default, Long::class.javaObjectType)

        fun string(prefs: String, key: String, default: String = "") = Setting(prefs, key, default, String::class.java)

        fun stringOrNull(prefs: String, key: String) = Setting<String?>(prefs, key, null, String::class.java)
    }
}

/** Settings of one kind kept per name (a device serial or another key) in one preferences file. */
class KeyedSetting<T>(
    private val prefsName: String,
    private val prefix: String,
    private val default: T,
    private val type: Class<*>,
) {
    /**
     * The key is prefix then name, e.g. prefix "p_" with name "ABC" gives "p_ABC"; get and set use
     * the same key.
     */
    fun get(name: String): T = Setting(prefsName, "$prefix$name", default, type).get()

    fun set(name: String, value: T?) = Setting(prefsName, "$prefix$name", default, type).set(value)
}

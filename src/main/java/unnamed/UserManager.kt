package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo

/**
 * The signed-in account: its info and session, kept in memory and in the app's preferences so a
 * restart stays signed in. The last signed-in account stays known after a sign-out.
 */
object UserManager {

    private const val PREFS = "user_manager"
    private const val KEY_USER_INFO = "user_info"
    private const val KEY_LAST_USER_INFO = "last_user_info"
    private const val KEY_ACCOUNTS = "signed_in_accounts"
    private const val KEY_SAAS_ENABLED = "saas_enabled"

    private val gson = Gson()
    private var loaded = false

    @JvmStatic
    val instance: UserManager
        get() = this

    /** The session id read last; null makes the next read go back to the stored user info. */
    @JvmStatic
    var cachedSessionId: String? = null

    @get:JvmName("userInfoValue")
    @set:JvmName("userInfoValue")
    var userInfo: UserInfo?
        get() {
            ensureLoaded()
            return current
        }
        set(value) {
            loaded = true
            current = value
            cachedSessionId = null
        }

    private var current: UserInfo? = null

    val user: UserInfo?
        get() = userInfo

    val currentUser: UserInfo?
        get() = userInfo

    /** The account signed in last, also after it signed out; empty when none ever did. */
    val lastUserInfo: UserInfo
        get() = read(KEY_LAST_USER_INFO) ?: UserInfo()

    @JvmStatic
    val isLoggedIn: Boolean
        get() = isLogin()

    @JvmStatic
    fun getUserInfo(): UserInfo? = userInfo

    /** The signed-in account, or an empty one when nobody is signed in. */
    fun userInfo(): UserInfo = userInfo ?: UserInfo()

    fun userInfoOrNull(): UserInfo? = userInfo

    @JvmStatic
    fun loginUserInfo(): UserInfo? = if (isLogin()) userInfo else null

    /** The signed-in account, or an empty one when nobody is signed in. */
    @JvmStatic
    fun currentUser(): UserInfo = userInfo ?: UserInfo()

    @JvmStatic
    fun isLogin(): Boolean = userInfo != null && !getSessionId().isNullOrEmpty()

    /** Whether the signed-in account uses the installer service (SaaS); the sign-in stores the flag. */
    @JvmStatic
    fun isSaasEnabled(): Boolean = isLogin() && prefs().getBoolean(KEY_SAAS_ENABLED, false)

    @JvmStatic
    fun getSessionId(): String? {
        if (cachedSessionId == null) cachedSessionId = userInfo?.sessionid
        return cachedSessionId
    }

    @JvmStatic
    fun getRfSessionId(): String? = userInfo?.rfSessionId

    @JvmStatic
    fun getPassword(): String? = userInfo?.password

    /** Whether more than one account has signed in on this device. */
    @JvmStatic
    fun isMultiAccount(): Boolean = prefs().getStringSet(KEY_ACCOUNTS, emptySet())!!.size > 1

    /** Stores the sessions of the signed-in account. */
    @JvmStatic
    fun updateSessions(sessionId: String?, rfSessionId: String?) {
        val info = userInfo ?: return
        info.sessionid = sessionId
        info.rfSessionId = rfSessionId
        saveUserInfo(info)
    }

    /** Keeps [info] as the signed-in account; null signs out. */
    @JvmStatic
    fun saveUserInfo(info: UserInfo?) {
        userInfo = info
        val editor = prefs().edit()
        if (info == null) {
            editor.remove(KEY_USER_INFO)
        } else {
            val json = gson.toJson(info)
            editor.putString(KEY_USER_INFO, json).putString(KEY_LAST_USER_INFO, json)
            val id = info.userId ?: info.username
            if (id != null) {
                editor.putStringSet(KEY_ACCOUNTS, prefs().getStringSet(KEY_ACCOUNTS, emptySet())!! + id)
            }
        }
        editor.apply()
    }

    /** Reads the stored account again. */
    @JvmStatic
    fun loadUserInfo(): UserInfo? {
        current = read(KEY_USER_INFO)
        loaded = true
        cachedSessionId = null
        return current
    }

    private fun ensureLoaded() {
        if (!loaded) loadUserInfo()
    }

    private fun read(key: String): UserInfo? =
        prefs().getString(key, null)?.let { runCatching { gson.fromJson(it, UserInfo::class.java) }.getOrNull() }

    private fun prefs(): SharedPreferences =
        AppContextHolder.getInstance().context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}

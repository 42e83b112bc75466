package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.hikvision.hikconnect.app.App
import java.util.UUID

/**
 * The app's context and its own settings (kept in the app's preferences): push and traffic
 * options, the server addresses and the hardware code of this install.
 *
 * The server addresses are settings; in this build they default to loopback.
 */
object AppContextHolder {

    private const val PREFS = "app_settings"
    private const val KEY_TOTAL_FLOW = "totle_flow"
    private const val KEY_NET_WARN = "is_net_warn"
    private const val KEY_SAVE_DEVICE_INFO = "is_save_dev_info"
    private const val KEY_BOOT_RECEIVE_PUSH = "is_boot_receive_push"
    private const val KEY_MESSAGE_PUSH = "is_message_push"
    private const val KEY_UPGRADE_AUTO_DOWNLOAD = "is_upgrade_auto_download"
    private const val KEY_HAS_NEW_NOTICE = "has_new_notice"
    private const val KEY_HARDWARE_CODE = "hardware_code"
    private const val KEY_SERVER_URL = "server_url"
    private const val KEY_WEB_URL = "web_server_url"
    private const val KEY_TERMS_ACCEPTED = "terms_accepted"
    private const val KEY_PRIVACY_STATUS = "privacy_status"

    /** The preference key of the server address chosen on the test page. */
    const val CUSTOM_SERVER_URL = "KEY_CUSTOM_SERVER_URL"

    /** The address used when no other is set: loopback. */
    const val DEFAULT_SERVER_URL = "http://127.0.0.1"

    @JvmStatic
    val instance: AppContextHolder
        @JvmName("instance") get() = this

    @JvmStatic
    fun getInstance(): AppContextHolder = this

    val context: Context
        get() = App.instance ?: throw IllegalStateException("the application has not started")

    private val preferences: SharedPreferences
        get() = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The editor of the app's settings (there once the application has started). */
    lateinit var editor: SharedPreferences.Editor

    val preferencesEditor: SharedPreferences.Editor?
        get() = loadedEditor()

    @JvmField var totalFlow: Int = 0
    @JvmField var netWarnEnabled: Boolean = false
    @JvmField var saveDeviceInfoEnabled: Boolean = true
    @JvmField var bootReceivePushEnabled: Boolean = false
    @JvmField var messagePushEnabled: Boolean = true
    @JvmField var upgradeAutoDownloadEnabled: Boolean = false
    @JvmField var hasNewNotice: Boolean = false
    /** Whether the phone is a HUAWEI model: -1 until checked, then 1 or 0. */
    @JvmField var huaweiPhoneFlag: Int = -1

    private var loaded = false

    init {
        load()
    }

    /** Reads the stored settings into the fields (once the application is there). */
    private fun load() {
        val app = App.instance ?: return
        val prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        editor = prefs.edit()
        totalFlow = prefs.getLong(KEY_TOTAL_FLOW, 0L).toInt()
        netWarnEnabled = prefs.getBoolean(KEY_NET_WARN, false)
        saveDeviceInfoEnabled = prefs.getBoolean(KEY_SAVE_DEVICE_INFO, true)
        bootReceivePushEnabled = prefs.getBoolean(KEY_BOOT_RECEIVE_PUSH, false)
        messagePushEnabled = prefs.getBoolean(KEY_MESSAGE_PUSH, true)
        upgradeAutoDownloadEnabled = prefs.getBoolean(KEY_UPGRADE_AUTO_DOWNLOAD, false)
        hasNewNotice = prefs.getBoolean(KEY_HAS_NEW_NOTICE, false)
        loaded = true
    }

    private fun loadedEditor(): SharedPreferences.Editor? {
        if (!loaded) load()
        return if (::editor.isInitialized) editor else null
    }

    fun setMessagePushEnabled(enabled: Boolean, save: Boolean) {
        messagePushEnabled = enabled
        if (save) loadedEditor()?.putBoolean(KEY_MESSAGE_PUSH, enabled)?.commit()
    }

    fun setUpgradeAutoDownloadEnabled(enabled: Boolean, save: Boolean) {
        upgradeAutoDownloadEnabled = enabled
        if (save) loadedEditor()?.putBoolean(KEY_UPGRADE_AUTO_DOWNLOAD, enabled)?.commit()
    }

    fun setSaveDeviceInfoEnabled(enabled: Boolean) {
        saveDeviceInfoEnabled = enabled
        loadedEditor()?.putBoolean(KEY_SAVE_DEVICE_INFO, enabled)?.commit()
    }

    fun isLogin(): Boolean = UserManager.isLogin()

    fun isLoggedIn(): Boolean = UserManager.isLogin()

    @JvmStatic
    val sessionId: String?
        get() = UserManager.getSessionId()

    /** A code made once per install that names this phone to the servers. */
    val hardwareCode: String
        get() {
            val prefs = preferences
            return prefs.getString(KEY_HARDWARE_CODE, null) ?: UUID.randomUUID().toString().replace("-", "").also {
                prefs.edit().putString(KEY_HARDWARE_CODE, it).apply()
            }
        }

    fun hardwareCode(): String = hardwareCode

    val screenWidth: Int
        get() = context.resources.displayMetrics.widthPixels

    /** The folder the app keeps its files in. */
    fun basePath(): String = (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath

    val externalStorageCachePath: String
        get() = (context.externalCacheDir ?: context.cacheDir).absolutePath

    val termsAccepted: Boolean
        get() = preferences.getBoolean(KEY_TERMS_ACCEPTED, false)

    val privacyStatus: Boolean
        get() = preferences.getBoolean(KEY_PRIVACY_STATUS, false)

    /** The server address chosen on the test page, if any. */
    @JvmStatic
    var customServerUrl: String?
        get() = preferences.getString(CUSTOM_SERVER_URL, null)
        set(value) {
            preferences.edit().putString(CUSTOM_SERVER_URL, value).apply()
        }

    /** Makes [server] the address of the app's API server. */
    fun applyServerUrl(server: String) {
        preferences.edit().putString(KEY_SERVER_URL, server).apply()
    }

    /** The API server's address: the custom one, else the applied one, else loopback. */
    fun getServAddr(isFixed: Boolean): String {
        val custom = if (isFixed) null else customServerUrl
        return custom?.takeIf { it.isNotEmpty() }
            ?: preferences.getString(KEY_SERVER_URL, null)?.takeIf { it.isNotEmpty() }
            ?: DEFAULT_SERVER_URL
    }

    /** The host name of the API server. */
    val domain: String
        get() = android.net.Uri.parse(getServAddr(false)).host ?: ""

    /** The web (H5) server's address. */
    val h5ServerIpStr: String
        get() = preferences.getString(KEY_WEB_URL, null)?.takeIf { it.isNotEmpty() } ?: DEFAULT_SERVER_URL

    fun getWebHost(): String = h5ServerIpStr

    @JvmStatic
    fun getWebBaseUrl(): String = h5ServerIpStr

    /** The server settings as one object. */
    @JvmField
    val appConfig: AppConfig = AppConfig()

    class AppConfig {
        fun getServerUrl(): String = getWebBaseUrl()
    }
}

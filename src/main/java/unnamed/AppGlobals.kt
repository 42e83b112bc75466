package unnamed

import android.app.Application
import com.hikvision.hikconnect.app.App

/** The app's global state as the channel lists read it: the application, its server and login. */
class AppGlobals private constructor() {

    /** The running application; throws before it has started. */
    val application: Application
        get() = App.instance ?: throw IllegalStateException("the application has not started")

    fun getAppPackageName(): String = application.packageName

    /** The address of the web pages the app opens. */
    fun getWebHost(): String = AppContextHolder.getWebHost()

    fun isLogin(): Boolean = AppContextHolder.isLogin()

    companion object {
        @JvmStatic
        val instance = AppGlobals()
    }
}

// Stands in for the Flurry analytics SDK's module and session types (not served), as its native crash
// module uses them.
package unnamed

import android.content.Context
import com.flurry.sdk.cz
import java.nio.Buffer
import java.util.concurrent.CopyOnWriteArrayList

interface FlurryModule {
    @Throws(cz::class)
    fun init(context: Context)
}

interface FlurryStreamingModule

interface SessionCallback {
    fun onSessionStarted()
}

/** the SDK's sessions: no session is running in this stand-in */
class SessionManager {
    @JvmField val listeners = CopyOnWriteArrayList<SessionCallback>()
    fun getSessionId(): String = Long.MIN_VALUE.toString()
}

class AgentConfig {
    @JvmField var nativeCrashCaptureFilterBuffer: Buffer? = null
}

class ConfigManager {
    @JvmField val agentConfig = AgentConfig()

    /** the web modules' entries of the last update check (see WebModuleUpdater) */
    val moduleChecks: List<hik.common.os.commondownload.repository.data.ModuleCheck>
        get() = WebModuleUpdater.getInstance().moduleChecks

    companion object {
        @JvmStatic
        val instance: ConfigManager by lazy { ConfigManager() }
    }
}

class FlurryContext {
    @JvmField val sessionManager = SessionManager()
    @JvmField val configManager = ConfigManager()

    companion object {
        private val instance = FlurryContext()
        @JvmStatic fun getInstance(): FlurryContext = instance
    }
}

object ContextProvider {
    /** set by the host before a module is initialised */
    @JvmField var applicationContext: Context? = null
}

object FlurryLogger {
    @JvmStatic
    fun log(level: Int, tag: String, message: String) {
        si0.a(level, tag, message)
    }

    @JvmStatic
    fun logException(level: Int, tag: String, message: String, th: Throwable) {
        si0.a(level, tag, message + android.util.Log.getStackTraceString(th))
    }
}

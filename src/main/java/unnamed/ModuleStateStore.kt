package unnamed

import hik.common.os.flutterwebviewupdate.utils.PrefUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The last download state of each web module, kept in memory, passed to listeners and saved under
 * the module name.
 */
class ModuleStateStore private constructor() {

    val stateMap: MutableMap<String, DownloadEvent> = ConcurrentHashMap()

    val states: MutableMap<String, DownloadEvent>
        get() = stateMap

    val listeners = CopyOnWriteArrayList<(String, DownloadEvent) -> Unit>()

    fun dispatchState(moduleName: String, state: DownloadEvent) {
        for (listener in listeners) {
            listener.invoke(moduleName, state)
        }
    }

    /** Saves the kind of [state] (e.g. "Waiting", "Downloaded") for [moduleName]. */
    fun save(moduleName: String, state: DownloadEvent) {
        PrefUtils.getInstance().preferences?.edit()
            ?.putString(KEY_PREFIX + moduleName, state.javaClass.simpleName)
            ?.apply()
    }

    /** The saved kind of the last state of [moduleName], or null. */
    fun saved(moduleName: String): String? =
        PrefUtils.getInstance().preferences?.getString(KEY_PREFIX + moduleName, null)

    companion object {
        private const val KEY_PREFIX = "download_state_"

        private val store by lazy { ModuleStateStore() }

        @JvmStatic
        fun getInstance(): ModuleStateStore = store

        @JvmStatic
        fun shared(): ModuleStateStore = store
    }
}

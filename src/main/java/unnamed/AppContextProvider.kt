package unnamed

import android.content.Context

/** The application context, for code that has no context of its own. */
object AppContextProvider {

    @JvmStatic
    fun get(): Context = AppContextHolder.context

    @JvmStatic
    fun getContext(): Context = AppContextHolder.context

    @JvmStatic
    fun getAppContext(): Context = AppContextHolder.context
}

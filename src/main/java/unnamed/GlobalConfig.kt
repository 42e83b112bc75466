package unnamed

import android.content.Context

/** The app's context and its web (H5) server, as the rows and pages that open web pages read them. */
class GlobalConfig private constructor() {

    val context: Context get() = AppContextHolder.getInstance().context

    val h5ServerIpStr: String get() = AppContextHolder.getInstance().h5ServerIpStr

    companion object {
        @JvmStatic
        val instance: GlobalConfig by lazy { GlobalConfig() }
    }
}

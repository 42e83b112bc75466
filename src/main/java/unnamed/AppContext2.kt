package unnamed

import android.content.Context
import com.hikvision.hikconnect.app.App

/** The application context for code that has none at hand; valid once the App has started. */
object AppContext2 {
    @JvmStatic
    val context: Context
        get() = checkNotNull(App.instance) { "app not create or be terminated!" }.applicationContext
}

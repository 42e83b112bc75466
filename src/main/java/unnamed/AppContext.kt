package unnamed

import android.app.Application
import android.content.Context
import com.hikvision.hikconnect.app.App

/** The running application, for code that has no context of its own (read once the app has started). */
object AppContext {
    @JvmField
    val application: Application = App.instance ?: throw IllegalStateException("the application has not started")

    @JvmField
    val context: Context = application
}

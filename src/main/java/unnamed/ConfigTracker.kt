package unnamed

import android.content.Context

/** The context a panel configuration request is made in (the application's). */
class ConfigTracker(context: Context) {

    val context: Context = context.applicationContext ?: context
}

package unnamed

import android.app.Activity

/**
 * Sets an activity's layout and returns the binding of its views (data binding's generated bindings
 * are written by hand here: the layouts that have one are listed below).
 */
object DataBindingUtil {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        return when (layoutId) {
            R.layout.webconfig_activity_nvr_remote_config -> RemoteConfigBinding(root)
            else -> throw IllegalArgumentException("no binding for layout " + activity.resources.getResourceName(layoutId))
        } as T
    }
}

/*
 * Tracks live activities through lifecycle callbacks: creation adds each one under a
 * class-name-and-identity key, destruction removes it, and resume marks the current one. Because
 * the map keeps insertion order, lookups take the most recently created match, and topActivity
 * falls back to that when no resumed activity is alive.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.hikvision.hikconnect.main.MainTabActivity

/** The activities that are alive, in the order they were created; App registers it for their lifecycle. */
class ActivityStack private constructor() : Application.ActivityLifecycleCallbacks {

    /** Each live activity under its identity key. */
    val activityMap: MutableMap<String, Activity?> = LinkedHashMap()

    /** The activity that was resumed last, while it is alive. */
    var currentActivity: Activity? = null
        private set

    /**
     * The newest live MainTabActivity or subclass, or null when none is in the map.
     */
    val mainTabActivity: Activity?
        get() = activityMap.values.lastOrNull { it is MainTabActivity }

    fun topActivity(): Activity? = currentActivity ?: activityMap.values.lastOrNull()

    fun getTopActivity(): Activity = topActivity() ?: throw IllegalStateException("no activity")

    /**
     * Exact class match only; an instance of a subclass of cls does not count.
     */
    fun isActivityOpen(cls: Class<*>): Boolean = activityMap.values.any { it?.javaClass == cls }

    fun finishAll() {
        // Iterates a copy and then clears the map at once, so finished activities leave the map
        // before their onActivityDestroyed arrives, and the remove there then finds nothing.
        activityMap.values.toList().forEach { it?.finish() }
        activityMap.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityMap[key(activity)] = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityMap.remove(key(activity))
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /**
     * The identity hash keeps two instances of the same class apart, for example two stacked pages
     * of one type.
     */
    private fun key(activity: Activity) = activity.javaClass.name + "@" + System.identityHashCode(activity)

    companion object {
        private val INSTANCE = ActivityStack()

        @JvmStatic
        fun getInstance(): ActivityStack = INSTANCE
    }
}

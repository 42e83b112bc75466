/*
 * Counts the app's started activities: each start adds one and each stop takes one away, so a
 * count above zero means an activity is visible. The other lifecycle callbacks do nothing.
 */
package com.hikvision.hikconnect.sdk.main

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Counts the app's started activities: above zero while the app is in the foreground. */
object MyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    @JvmStatic
    var startedActivityCount = 0
        private set

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        // A stop heard without a counted start would take the count to -1; the guard keeps it at 0
        // instead.
        if (startedActivityCount > 0) startedActivityCount--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}

/*
 * Starts LoadingActivity and waits for the screen it routes to. It then builds that screen from
 * the started intent and prints its visible view tree, one line for each view that has an id or
 * text. Nothing is asserted.
 */
package com.hikvision.hikconnect.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.login.LoadingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Not a test: `mvn test -Dtest=ProgramStart` starts the program and prints what its first screen shows. */
@RunWith(RobolectricTestRunner::class)
class ProgramStart {

    @Test
    fun start() {
        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        // the route to the main tabs passes ARouter's interceptors on a worker thread, then starts on the main thread
        var next: android.content.Intent? = null
        // Polls at most 100 times, 20 ms apart, which is about two seconds. It checks both the
        // activity's and the application's started intents, since a route without the activity as
        // context lands on the application.
        for (i in 0 until 100) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            next = shadowOf(loading).nextStartedActivity ?: shadowOf(loading.application).nextStartedActivity
            if (next != null) break
            Thread.sleep(20)
        }
        // If nothing started in that time, next is still null and the !! throws.
        val screen = Robolectric.buildActivity(Class.forName(next!!.component!!.className).asSubclass(android.app.Activity::class.java), next).setup().get()
        println("screen: ${screen.javaClass.name}")
        print(screen.window.decorView, "")
    }

    private fun print(view: View, indent: String) {
        // A view that is not visible is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" + if ((view as? android.widget.Checkable)?.isChecked == true) " [selected]" else "" } ?: ""
        if (id != null || text.isNotEmpty()) println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        // Children are indented two more spaces only under a printed parent, so containers with no
        // id and no text pass their indent straight through.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), if (id != null || text.isNotEmpty()) "$indent  " else indent)
    }
}

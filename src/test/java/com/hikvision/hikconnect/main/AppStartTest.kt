/*
 * Robolectric tests of app start: the launcher screen routes to MainTabActivity, which opens on
 * the home tab and registers itself in ActivityStack, and a tab type extra picks another tab.
 */
package com.hikvision.hikconnect.main

import android.widget.RadioGroup
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.app.App
import com.hikvision.hikconnect.login.LoadingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ActivityStack

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherOpensMainTabWithHomeTabShown() {
        val loading = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        assertNotNull(App.instance)
        // the route to the main tabs passes ARouter's interceptors on a worker thread, then starts on the main thread
        var next: android.content.Intent? = null
        // Polls for up to 100 rounds of 20 ms and drains the main looper each time. The start may
        // be recorded on the loading activity, or on the application when it was made from the
        // application context.
        for (i in 0 until 100) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            next = shadowOf(loading).nextStartedActivity ?: shadowOf(loading.application).nextStartedActivity
            if (next != null) break
            Thread.sleep(20)
        }
        assertEquals(MainTabActivity::class.java.name, next!!.component!!.className)

        val main = Robolectric.buildActivity(MainTabActivity::class.java, next).setup().get()
        // Tab index 0 is the home tab, and its radio button is the checked one.
        assertEquals(0, main.currentTab)
        assertEquals(R.id.tab_home, main.findViewById<RadioGroup>(R.id.tab_bar).checkedRadioButtonId)
        assertSame(main, ActivityStack.getInstance().mainTabActivity)
    }

    @Test
    fun tabTypeExtraPicksTheTab() {
        // TAB_MESSAGE under INTENT_TAB_TYPE replaces the home tab the activity opens on otherwise.
        val intent = android.content.Intent().putExtra(MainTabActivity.INTENT_TAB_TYPE, MainTabActivity.TAB_MESSAGE)
        val main = Robolectric.buildActivity(MainTabActivity::class.java, intent).setup().get()
        assertEquals(MainTabActivity.TAB_MESSAGE, main.currentTab)
    }
}

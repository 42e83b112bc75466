/*
 * Drives the server-switch screen and its confirmation dialog under Robolectric. The first test
 * writes two addresses to the screen's preferences before the activity is built, because the list
 * is filled during setup. It then switches to the first address and expects three things: the
 * address on the app's holder, a pending alarm, and that alarm's intent naming the loading screen.
 * The second test shows the confirmation once, finishes the activity and expects no second dialog.
 */
package com.hikvision.hikconnect.test.platform

import android.app.AlarmManager
import android.content.Context
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.login.LoadingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppContextHolder
import unnamed.R

/** Server switch: a saved address is listed; switching stores it and schedules the restart. */
@RunWith(RobolectricTestRunner::class)
class HikTestSelectApiTest {

    /**
     * A loopback address with port 9; these tests only store it, list it and pass it to the
     * dialog, and none of their assertions need an answer from it.
     */
    private val loopback = "http://127.0.0.1:9"

    @Test
    fun switchingServerStoresItAndSchedulesLoadingActivity() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // commit() writes synchronously, so the list is in place before setup reads it; the ';'
        // between the two addresses gives the two rows counted below.
        app.getSharedPreferences("hik_test_address", Context.MODE_PRIVATE).edit()
            .putString("KEY_ADDRESS_LIST", "$loopback;http://127.0.0.1:10").commit()
        val activity = Robolectric.buildActivity(HikTestSelectApiActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.address_list)
        assertEquals(2, list.adapter.count)
        assertEquals(loopback, list.adapter.getItem(0))

        activity.switchServer(loopback)
        assertEquals(loopback, AppContextHolder.customServerUrl)
        // nextScheduledAlarm is the shadow's record of the alarm set on the manager; null here
        // would mean the switch scheduled no restart.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm
        assertNotNull(alarm)
        // The alarm's PendingIntent keeps the intent it was made from, and that intent's component
        // shows which screen the restart opens.
        val restart = shadowOf(alarm!!.operation).savedIntent
        assertEquals(LoadingActivity::class.java.name, restart.component!!.className)
    }

    /** The switch confirmation is not shown on a closing screen (its window is going away). */
    @Test
    fun noSwitchDialogOnAClosingScreen() {
        val activity = Robolectric.buildActivity(HikTestSelectApiActivity::class.java).setup().get()
        activity.showSwitchDialog(loopback)
        // getShownDialogs keeps every dialog shown in the test, so the count stays 1 after the
        // second call only if the finishing screen shows nothing.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        activity.finish()
        activity.showSwitchDialog(loopback)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }
}

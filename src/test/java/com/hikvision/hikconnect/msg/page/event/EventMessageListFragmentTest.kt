/*
 * Tests the message tab's event list under Robolectric. Each test seeds the shared AlarmLogStore
 * with PyroMsgInfo items. It then opens MainTabActivity on the message tab and lays out the
 * RecyclerView by hand so that rows exist, then clicks or long-presses a row. A click must mark
 * the row read and start MessageDetailActivity, carrying the alarm as a parcelable whose id is the
 * message id as a string. A long press must remove the message from the store and the adapter and
 * show the empty view. The store is cleared after every test.
 */
package com.hikvision.hikconnect.msg.page.event

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.msg.api.model.PyroMsgInfo
import com.hikvision.hikconnect.msg.detail.event.MessageDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AlarmLogStore
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class EventMessageListFragmentTest {

    /**
     * AlarmLogStore is a global object that outlives each test, so messages left in it would show
     * up in the next test's list.
     */
    @After
    fun clear() = AlarmLogStore.alarmLogList.clear()

    /**
     * The id is spliced into the minute of the time string, so id 1 gives minute "01" and id 2
     * gives "02".
     */
    private fun pyroMessage(id: Long, alert: String) = PyroMsgInfo().apply {
        msgId = id
        this.alert = alert
        source = "Pyronix Cloud"
        time = "2026-12-14 10:0$id:00"
    }

    /**
     * The tab extra makes the activity start on the message tab, and setup() drives it through
     * create, start and resume.
     */
    private fun openMessageTab(): Pair<MainTabActivity, RecyclerView> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainTabActivity::class.java)
            .putExtra(MainTabActivity.INTENT_TAB_TYPE, MainTabActivity.TAB_MESSAGE)
        val main = Robolectric.buildActivity(MainTabActivity::class.java, intent).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rv_event_message_list)
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would return null. Passing 0 as the measure spec leaves
        // the size unspecified, and the layout gives a 1080×1600 area.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1600)
        return main to list
    }

    @Test
    fun messageTabListsTheEventMessagesAndOpensTheDetail() {
        AlarmLogStore.updateAlarmLogs(listOf(pyroMessage(1, "Zone 1 alarm"), pyroMessage(2, "Tamper")))
        val (main, list) = openMessageTab()
        // Two messages were seeded, so the adapter holds 2 rows.
        assertEquals(2, list.adapter!!.itemCount)
        val first = list.getChildAt(0)
        assertEquals("Zone 1 alarm", first.findViewById<TextView>(R.id.tv_message_name).text.toString())
        // A freshly stored message has not been read, so its unread marker shows.
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.iv_message_unread).visibility)

        first.performClick()
        // read at once, then /msg/detail opens with the alarm log
        assertEquals(1, AlarmLogStore.alarmLogList[0].checkState)
        var next: Intent? = null
        // The detail screen may be started through a posted task, so this polls up to 100 times,
        // 20 ms apart (about 2 s). It checks both the activity's and the application's recorded
        // starts, because either context may have been used.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            next = shadowOf(main).nextStartedActivity ?: shadowOf(main.application).nextStartedActivity
            if (next != null) break
            Thread.sleep(20)
        }
        assertEquals(MessageDetailActivity::class.java.name, next!!.component!!.className)
        val alarm = next.getParcelableExtra<AlarmLogInfoEx>("com.hikvision.hikconnect.EXTRA_ALARM_INFO")
        assertNotNull(alarm)
        // The message id 1L comes back as the string "1".
        assertEquals("1", alarm!!.alarmLogId)
    }

    @Test
    fun longPressDeletesTheMessageAndAnEmptyListSaysSo() {
        AlarmLogStore.updateAlarmLogs(listOf(pyroMessage(1, "Zone 1 alarm")))
        val (main, list) = openMessageTab()
        // No idling follows the long press, so the deletion and the adapter update must happen
        // synchronously.
        list.getChildAt(0).performLongClick()
        assertEquals(0, AlarmLogStore.alarmLogList.size)
        assertEquals(0, list.adapter!!.itemCount)
        // With zero rows left, the no_message view must be visible.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.no_message).visibility)
    }
}

/*
 * Tests the message-list presenter with a recording fake view. Messages are saved in
 * MessageDatabase first. loadPage delivers its result through the main looper, so the test polls
 * until a page arrives. It then checks that the page is ordered by descending id and that
 * AlarmLogStore holds the same order. Finally, markAsRead must report the id to the view and
 * persist the read flag for that message alone.
 */
package com.hikvision.hikconnect.msg.page.pyronix

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.msg.api.model.PyroMsgInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AlarmLogStore
import unnamed.MessageDatabase
import unnamed.MessageView

@RunWith(RobolectricTestRunner::class)
class PyronixMessageListPresenterTest {

    /**
     * The fake view records each page passed to showMessages and each id passed to onMessagesRead;
     * all other callbacks do nothing.
     */
    class ListView(override val currentContext: Context) : MessageView<PyroMsgInfo> {
        val pages = mutableListOf<List<PyroMsgInfo>>()
        val read = mutableListOf<String>()
        override fun showWaitingDialog() {}
        override fun dismissWaitingDialog() {}
        override fun showToast(resId: Int) {}
        override fun showMessages(list: List<PyroMsgInfo>, pageNo: Int, hasMore: Boolean) {
            pages.add(list)
        }
        override fun onMessagesRead(success: Boolean, vararg ids: String) {
            read.addAll(ids)
        }
        override fun onMessagesDeleted(success: Boolean, vararg ids: String) {}
    }

    private fun message(id: Long, alert: String) = PyroMsgInfo().apply {
        msgId = id
        this.alert = alert
        source = "Pyronix Cloud"
    }

    /**
     * The presenter also fills the global AlarmLogStore, so it is emptied after each test.
     */
    @After
    fun clear() = AlarmLogStore.alarmLogList.clear()

    @Test
    fun pyronixListShowsStoredMessagesNewestFirstAndMarksOneRead() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val database = MessageDatabase.getInstance(app)
        // The messages are saved with ids 3 and then 12; the assertions below expect 12 first.
        database.saveMessages(listOf(message(3, "Motion"), message(12, "Tamper")))
        val view = ListView(app)
        val presenter = PyronixMessageListPresenter(view)

        presenter.loadPage(1)
        // Polls up to 200 times, 20 ms apart (about 4 s), idling the main looper each time, until
        // the first page arrives.
        for (i in 0 until 200) {
            ShadowLooper.idleMainLooper()
            if (view.pages.isNotEmpty()) break
            Thread.sleep(20)
        }
        // no Pyronix panel among the devices: the stored messages are shown, newest first
        assertEquals(listOf(12L, 3L), view.pages.single().map { it.msgId })
        // The store mirrors the page, with the long ids turned into strings.
        assertEquals(listOf("12", "3"), AlarmLogStore.alarmLogList.map { it.alarmLogId })

        // Only id 3 is marked, so id 12 must stay unread in the database.
        presenter.markAsRead(false, "3")
        assertEquals(listOf("3"), view.read)
        val stored = database.getAllMessages()
        assertTrue(stored.first { it.msgId == 3L }.read)
        assertFalse(stored.first { it.msgId == 12L }.read)
    }
}

/*
 * Opens MainTabActivity on a chosen message tab through ActivityUtilsService.openMessageTab and
 * checks the child pages of MessageMainFragment. These are service messages fetched from a local
 * HttpServer, PyroMsgInfo rows stored in MessageDatabase and deleted through a push server, and
 * switching between tabs. Each server binds a free loopback port, and the app is pointed at it
 * through applyServerUrl for the service list or MessageRequest.serverUrl for deletions. tearDown
 * stops the server, restores the push URL captured at construction, and empties AlarmLogStore and
 * the pyromsg table, all of which are shared across tests. Lists are measured and laid out by hand
 * so that their first row exists and can be clicked.
 */
package com.hikvision.hikconnect.msg.page

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.convergence.page.detail.BatchShareChangedActivity
import com.hikvision.hikconnect.convergence.page.detail.SaasMsgDetailActivity
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.msg.api.model.HcMessageTabModel
import com.hikvision.hikconnect.msg.api.model.PyroMsgInfo
import com.hikvision.hikconnect.msg.detail.event.MessageDetailActivity
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.msg.page.deviceexp.DeviceExceptionLogListFragment
import com.hikvision.hikconnect.msg.page.pyronix.PyronixMessageListFragment
import com.hikvision.hikconnect.msg.page.service.ServiceMessageListFragment
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AlarmLogStore
import unnamed.AppContextHolder
import unnamed.MessageDatabase
import unnamed.MessageRequest
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The message tab's pages: a page asked for by ActivityUtilsService.openMessageTab shows when the main screen
 * opens; the SaaS service messages are listed from the server and a tap opens the message.
 */
@RunWith(RobolectricTestRunner::class)
class MessageMainFragmentTest {

    private var server: HttpServer? = null
    /**
     * Captured when the test instance is created, before any test changes it, so tearDown can put
     * it back.
     */
    private val pushServer = MessageRequest.serverUrl

    @After
    fun tearDown() {
        server?.stop(0)
        MessageRequest.serverUrl = pushServer
        AlarmLogStore.alarmLogList.clear()
        clearPyronixMessages()
    }

    private fun clearPyronixMessages() {
        // A delete with a null where clause and null args removes every row of the pyromsg table.
        MessageDatabase.getInstance(ApplicationProvider.getApplicationContext()).openHelper.writableDatabase
            .delete("pyromsg", null, null)
    }

    /**
     * Polls for up to 10 seconds, sleeping before each main-looper idle so background work can
     * post back. The final assert fails the test if the condition never held.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }

    private fun openTab(tab: HcMessageTabModel): Pair<MainTabActivity, MessageMainFragment> {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().navigation(ActivityUtilsService::class.java).openMessageTab(caller, false, tab)
        // openMessageTab starts the main screen from the caller; that intent is read back and used
        // to build MainTabActivity.
        val intent: Intent = shadowOf(caller).nextStartedActivity
        val main = Robolectric.buildActivity(MainTabActivity::class.java, intent).setup().get()
        // The message page is found under the tag "tab_2" in the main screen's fragment manager.
        val page = main.supportFragmentManager.findFragmentByTag("tab_2") as MessageMainFragment
        return main to page
    }

    /** The service message tab over a cloud that lists one message of [pushStatus]; its first row, laid out. */
    private fun serviceMessageRow(pushStatus: Int, namesFail: Boolean = false): Pair<MainTabActivity, View> {
        // Only the search path and the group-name path get a real reply; any other path gets
        // errorCode "1".
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val reply = when {
                    // The search reply lists one message, M1 in group G1, with the given push
                    // status. The group-name reply maps G1 to "Home", which the row shows as its
                    // device text.
                    exchange.requestURI.path.endsWith("/msg/0/search") ->
                        """{"errorCode":"0","data":{"total":1,"rows":[{"id":"M1","groupId":"G1","pushStatus":$pushStatus,
                            "consumed":0,"companyName":"Acme Security","createTime":0}]}}"""
                    exchange.requestURI.path.endsWith("/groupDevice/name") ->
                        """{"errorCode":"0","groupNames":{"G1":"Home"},"deviceNames":{}}"""
                    else -> """{"errorCode":"1"}"""
                }.toByteArray()
                // With namesFail set, only the group-name request is answered with status 500,
                // while its body is still sent.
                val failed = namesFail && exchange.requestURI.path.endsWith("/groupDevice/name")
                exchange.sendResponseHeaders(if (failed) 500 else 200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
            start()
        }
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server!!.address.port}")

        val (main, page) = openTab(HcMessageTabModel.TYPE_SAAS_SERVICE_MESSAGE_TAB)
        assertEquals(HcMessageTabModel.TYPE_SAAS_SERVICE_MESSAGE_TAB, page.currentTab)
        val services = page.childFragmentManager.fragments.single() as ServiceMessageListFragment
        // The service list loads in the background, so the row is read only after the messages
        // arrive.
        waitFor { services.messages.isNotEmpty() }
        val list = services.requireView().findViewById<RecyclerView>(R.id.rv_service_message_list)
        // Measuring and laying out at 1080 x 1600 makes the RecyclerView bind its rows, so
        // getChildAt(0) returns the first one.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1600)
        return main to list.getChildAt(0)
    }

    @Test
    fun serviceMessageTabListsTheMessagesAndOpensOne() {
        val (main, row) = serviceMessageRow(2)
        assertEquals("Acme Security", row.findViewById<TextView>(R.id.tv_message_name).text.toString())
        assertEquals("Home", row.findViewById<TextView>(R.id.tv_message_device).text.toString())

        row.performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(SaasMsgDetailActivity::class.java.name, detail.component!!.className)
        // The extras are read with SaasMessageInfo's class loader so the parcelable can be
        // rebuilt.
        detail.setExtrasClassLoader(SaasMessageInfo::class.java.classLoader)
        assertEquals("M1", detail.getParcelableExtra<SaasMessageInfo>("com.hikvision.hikconnect.EXTRA_MSG_INFO")!!.id)
    }

    @Test
    fun aFailedNameLookupStillListsTheMessages() {
        // The row still shows the company name even though the group-name call returned 500.
        val (_, row) = serviceMessageRow(2, namesFail = true)
        assertEquals("Acme Security", row.findViewById<TextView>(R.id.tv_message_name).text.toString())
    }

    /** A changed batch share (push status 35) opens its own notice page. */
    @Test
    fun batchShareChangedMessageOpensItsNotice() {
        // Push status 35 opens BatchShareChangedActivity, where status 2 opened
        // SaasMsgDetailActivity.
        val (main, row) = serviceMessageRow(35)
        row.performClick()
        val notice = shadowOf(main).nextStartedActivity
        assertEquals(BatchShareChangedActivity::class.java.name, notice.component!!.className)
        notice.setExtrasClassLoader(SaasMessageInfo::class.java.classLoader)
        assertEquals(35, notice.getParcelableExtra<SaasMessageInfo>("com.hikvision.hikconnect.EXTRA_MSG_INFO")!!.pushStatus)
    }

    @Test
    fun pyronixTabListsTheStoredMessagesAndOpensOneAsPyronix() {
        // messages fetched earlier are kept on the phone; the list shows them newest first
        MessageDatabase.getInstance(ApplicationProvider.getApplicationContext()).saveMessages(listOf(
            PyroMsgInfo().apply { msgId = 3; alert = "Zone 2 alarm"; source = "Pyronix Cloud" },
            PyroMsgInfo().apply { msgId = 12; alert = "Tamper"; source = "Pyronix Cloud" },
        ))
        val (main, page) = openTab(HcMessageTabModel.TYPE_PYRONIX_MESSAGE_TAB)
        val pyronix = page.childFragmentManager.fragments.single() as PyronixMessageListFragment
        val list = pyronix.requireView().findViewById<RecyclerView>(R.id.rv_pyronix_message_list)
        // Rows load in the background; a count of 2 means both stored messages are listed.
        waitFor { list.adapter!!.itemCount == 2 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1600)
        val first = list.getChildAt(0)
        // The first row is message 12, so it is listed before message 3.
        assertEquals("Tamper", first.findViewById<TextView>(R.id.tv_message_name).text.toString())

        first.performClick()
        // The tap also marks message 12 as read in the database.
        assertTrue(MessageDatabase.getInstance(main).getAllMessages().first { it.msgId == 12L }.read)
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(MessageDetailActivity::class.java.name, detail.component!!.className)
        // The detail is the same MessageDetailActivity used for event alarms, with the boolean
        // extra set to true.
        assertTrue(detail.getBooleanExtra("com.hikvision.hikconnect.pyro_message", false))
    }

    /** Stores messages 3 and 12, opens the Pyronix page with a push server answering [status], long-presses 12. */
    private fun longPressPyronixMessage(status: Int): Pair<RecyclerView, MutableList<String>> {
        // A thread-safe list, since the server's handler thread adds to it while the test thread
        // reads it.
        val asked = CopyOnWriteArrayList<String>()
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                asked.add(exchange.requestURI.path + "?" + exchange.requestBody.reader().readText())
                // Every reply carries the given status and no body.
                exchange.sendResponseHeaders(status, -1)
                exchange.close()
            }
            start()
        }
        MessageRequest.serverUrl = "http://127.0.0.1:${server!!.address.port}/"
        MessageDatabase.getInstance(ApplicationProvider.getApplicationContext()).saveMessages(listOf(
            PyroMsgInfo().apply { msgId = 3; alert = "Zone 2 alarm"; source = "Pyronix Cloud" },
            PyroMsgInfo().apply { msgId = 12; alert = "Tamper"; source = "Pyronix Cloud" },
        ))
        val (_, page) = openTab(HcMessageTabModel.TYPE_PYRONIX_MESSAGE_TAB)
        val pyronix = page.childFragmentManager.fragments.single() as PyronixMessageListFragment
        val list = pyronix.requireView().findViewById<RecyclerView>(R.id.rv_pyronix_message_list)
        waitFor { list.adapter!!.itemCount == 2 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1600)
        // Long-pressing the first row, which is message 12, starts its deletion.
        list.getChildAt(0).performLongClick()
        return list to asked
    }

    @Test
    fun longPressDeletesAPyronixMessageOnTheServerThenOnThePhone() {
        val (list, asked) = longPressPyronixMessage(200)
        // On 200 the row leaves the list. The single request must carry lastid=12, and only
        // message 3 stays stored.
        waitFor { list.adapter!!.itemCount == 1 }
        assertTrue(asked.single(), asked.single().startsWith("/deletepush.php?lastid=12&"))
        assertEquals(listOf(3L), MessageDatabase.getInstance(list.context).getAllMessages().map { it.msgId })
    }

    @Test
    fun aRefusedDeleteKeepsTheMessage() {
        val (list, asked) = longPressPyronixMessage(500)
        // On 500 a failure toast appears; the request was made once, and both the list and the
        // database still hold two messages.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(list.context.getString(R.string.alarm_message_del_fail_txt), ShadowToast.getTextOfLatestToast())
        assertEquals(1, asked.size)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(2, MessageDatabase.getInstance(list.context).getAllMessages().size)
    }

    @Test
    fun tabsSwitchAndATabTheTreeHasNoPageForFallsBackToEvents() {
        // Emptying the stored messages first makes the page opened later start with nothing,
        // whatever earlier tests left.
        clearPyronixMessages()
        val (_, page) = openTab(HcMessageTabModel.TYPE_CALL_MESSAGE_TAB)
        // Asking for the call tab ends on the event tab.
        assertEquals(HcMessageTabModel.TYPE_EVENT_MESSAGE_TAB, page.currentTab)

        page.requireView().findViewById<View>(R.id.tv_message_tab_device_exception).performClick()
        // The device exception page is tagged "msg_tab_5"; after the switch it is visible while
        // "msg_tab_1" is only hidden, not removed.
        val exceptions = page.childFragmentManager.findFragmentByTag("msg_tab_5") as DeviceExceptionLogListFragment
        assertTrue(exceptions.isVisible)
        // With no exceptions listed, the page shows its no_message view.
        assertEquals(View.VISIBLE, exceptions.requireView().findViewById<View>(R.id.no_message).visibility)
        assertTrue(page.childFragmentManager.findFragmentByTag("msg_tab_1")!!.isHidden)

        // no Pyronix message stored yet: the list stays empty
        page.requireView().findViewById<View>(R.id.tv_message_tab_pyronix).performClick()
        // The page tagged "msg_tab_2" has to show no_message once its empty load has finished.
        val pyronix = page.childFragmentManager.findFragmentByTag("msg_tab_2") as PyronixMessageListFragment
        waitFor { pyronix.requireView().findViewById<View>(R.id.no_message).visibility == View.VISIBLE }
    }
}

/*
 * Tests MessageMainSettingsActivity against a JDK HttpServer on loopback that serves
 * /v3/message/push/config. The serve helper records every request as its method plus body and
 * picks replies from a script. It then points AppContextHolder's server URL at that server.
 * openFromMessageTab clicks the settings icon on the message tab and builds the activity that
 * click started. waitFor polls the main looper until a condition holds, and fails the test if it
 * never does.
 */
package com.hikvision.hikconnect.msg.page.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.main.MainTabActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The message settings, opened from the message tab: the switch shows the server's push setting, a change is
 * written at once; a refused change puts the switch back, a failed read offers a retry.
 */
@RunWith(RobolectricTestRunner::class)
class MessageMainSettingsActivityTest {

    private var server: HttpServer? = null
    /**
     * The server's handler thread appends to this list while the test thread reads it, hence a
     * copy-on-write list.
     */
    private val requests = CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        server?.stop(0)
    }

    /** Answers a read with [readReplies] in turn (the last one from then on) and a change with [writeReply]. */
    private fun serve(readReplies: List<Pair<Int, String>>, writeReply: String) {
        // Port 0 lets the system choose a free port, and binding to the loopback address keeps the
        // server local.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/v3/message/push/config") { exchange ->
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                requests.add("${exchange.requestMethod} $body".trim())
                // The count includes the request just added, so the first GET counts as 1 and
                // takes index 0. With two read replies, a third GET gives minOf(3, 2) - 1 = 1, so
                // the last reply repeats.
                val reads = requests.count { it.startsWith("GET") }
                // Any request that is not a GET gets HTTP 200 with the scripted write reply.
                // Success or refusal is carried in its JSON meta code.
                val (code, text) = if (exchange.requestMethod == "GET") readReplies[minOf(reads, readReplies.size) - 1] else 200 to writeReply
                val reply = text.toByteArray()
                exchange.sendResponseHeaders(code, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            }
            start()
        }
        // The URL uses the port the server actually bound.
        AppContextHolder.getInstance().applyServerUrl("http://127.0.0.1:${server!!.address.port}")
    }

    /**
     * Waits up to 10 s, sleeping 50 ms and then idling the main looper each round. The final
     * assertion turns a timeout into a test failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }

    private fun openFromMessageTab(): MessageMainSettingsActivity {
        val intent = Intent().putExtra(MainTabActivity.INTENT_TAB_TYPE, MainTabActivity.TAB_MESSAGE)
        val main = Robolectric.buildActivity(MainTabActivity::class.java, intent).setup().get()
        main.findViewById<View>(R.id.iv_message_main_settings).performClick()
        // The started intent is read right after the click, so the settings screen must be started
        // synchronously.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(MessageMainSettingsActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(MessageMainSettingsActivity::class.java, next).setup().get()
    }

    @Test
    fun messageSettingsSwitchPushOff() {
        // The read reports pushStatus 1, so the switch must come up checked.
        serve(listOf(200 to """{"meta":{"code":200},"config":{"pushStatus":1,"pushType":2}}"""), """{"meta":{"code":200}}""")
        val page = openFromMessageTab()
        val item = page.pushSwitchItem
        // The switch only becomes visible after a successful read.
        waitFor { item.switchView.visibility == View.VISIBLE }
        assertTrue(item.switchView.isChecked)

        item.switchView.performClick()
        val presenter = MessageMainSettingsActivity.getPresenter(page)
        // The test waits on the presenter's state, which changes only once the write has been
        // answered.
        waitFor { !presenter.pushEnabled }
        // only the switched field is sent
        assertEquals(listOf("GET", """PUT {"pushStatus":0}"""), requests.toList())
        assertFalse(item.switchView.isChecked)
    }

    @Test
    fun failedReadOffersRetryAndRefusedChangePutsTheSwitchBack() {
        // The first read fails with HTTP 500 and the retry gets pushStatus 0. Every write is
        // answered with meta code 1043 instead of 200.
        serve(listOf(500 to "", 200 to """{"meta":{"code":200},"config":{"pushStatus":0}}"""), """{"meta":{"code":1043}}""")
        val page = openFromMessageTab()
        val item = page.pushSwitchItem
        waitFor { item.retryView.visibility == View.VISIBLE }

        item.retryView.performClick()
        waitFor { item.switchView.visibility == View.VISIBLE }
        assertFalse(item.switchView.isChecked)

        item.switchView.performClick()
        // Three requests are expected: the failed GET, the retried GET and the PUT.
        waitFor { requests.size == 3 && !item.switchView.isChecked }
        // Switching on from off sends pushStatus 1.
        assertEquals("""PUT {"pushStatus":1}""", requests[2])
        // After the refusal, the presenter keeps the old off state.
        assertFalse(MessageMainSettingsActivity.getPresenter(page).pushEnabled)
    }
}

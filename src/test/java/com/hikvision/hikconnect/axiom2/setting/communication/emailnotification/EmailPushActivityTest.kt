/*
 * Tests the email notification screen against the session panel's mailing settings. setUp clears
 * the ISAPI cache and gives the panel one enabled mailing with an SMTP sender, port, TLS and one
 * receiver, plus a capability with a port range. openFragment builds EmailPushActivity and polls
 * until its fragment shows the server address, so each test starts from a loaded form. The tests
 * send a test mail from what is on screen, poll an asynchronous test result, refuse an empty
 * receiver, and check that recreating the activity leaves one fragment.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.emailnotification

import android.content.Intent
import android.view.View
import android.widget.EditText
import axiompanel.PanelSession
import com.google.gson.JsonParser
import com.hikvision.hikconnect.axiom2.http.bean.NetworkCapResp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.IsapiDataCache
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class EmailPushActivityTest {

    @get:Rule
    val session = PanelSession("Q00000020")
    private val panel = session.panel

    @Before
    fun setUp() {
        IsapiDataCache.cache.clear()
        // Each setting is an object with a value member. Host, port 587 and TLS on are the fields
        // checked after a test mail.
        panel.mailing.mailings.add(JsonParser.parseString(
            """{"id":1,"enabled":true,"sender":{"name":{"value":"Panel"},"emailAddress":{"value":"panel@example.com"},
            "smtp":{"addressingFormatType":"hostname","hostName":{"value":"smtp.example.com"},"portNo":{"value":587},
            "enableTLS":{"value":true},"enableAuthorization":{"value":true},"accountName":{"value":"panel"}}},
            "receiverList":{"receiverList":[{"id":{"value":"1"},"name":{"value":"Owner"},"emailAddress":{"value":"owner@example.com"}}]}}"""
        ).asJsonObject)
        // Port range 1 to 65535; the first test asserts that the port row is visible.
        panel.mailing.capabilities.add(JsonParser.parseString(
            """{"sender":{"smtp":{"portNo":{"min":1,"max":65535}}}}""").asJsonObject)
    }

    /**
     * Up to five seconds of main-looper idling with 20 ms sleeps, stopping early once done()
     * holds; on timeout it returns quietly.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) break
            Thread.sleep(20)
        }
    }

    private fun openFragment(): EmailPushFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), EmailPushActivity::class.java)
        val activity = Robolectric.buildActivity(EmailPushActivity::class.java, intent).setup().get()
        // A non-empty server address means the mailing has been loaded into the form.
        waitFor {
            activity.supportFragmentManager.fragments.filterIsInstance<EmailPushFragment>().singleOrNull()
                ?.view?.findViewById<EditText>(R.id.et_smtp_server_address)?.text?.isNotEmpty() == true
        }
        return activity.supportFragmentManager.fragments.filterIsInstance<EmailPushFragment>().single()
    }

    /** The email screen shows the panel's saved SMTP settings; a test mail sends what is on screen */
    @Test
    fun emailNotificationJob() {
        val fragment = openFragment()
        val view = fragment.requireView()
        assertEquals("smtp.example.com", view.findViewById<EditText>(R.id.et_smtp_server_address).text.toString())
        assertEquals("587", view.findViewById<EditText>(R.id.et_smtp_server_port).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ll_smtp_port).visibility)

        // The receiver is changed on screen only; the sent mail must carry this address rather
        // than the stored one.
        view.findViewById<EditText>(R.id.et_receiver_address).setText("second@example.com")
        view.findViewById<View>(R.id.ly_receiver_test).performClick()
        // Waits until the panel has recorded the test and a toast has been shown.
        waitFor { panel.mailing.tests.isNotEmpty() && ShadowToast.getLatestToast() != null }

        val sent = panel.mailing.tests.single()
        assertEquals("smtp.example.com", sent.get("hostName").asString)
        assertEquals("587", sent.get("portNo").asString)
        assertEquals(true, sent.get("enableTLS").asBoolean)
        assertEquals("second@example.com",
            sent.getAsJsonObject("receiverList").getAsJsonArray("receiverList")[0].asJsonObject.get("emailAddress").asString)
        // The success toast shows that the screen read the panel's answer as a pass.
        assertEquals(fragment.getString(R.string.p02_email_test_success), ShadowToast.getTextOfLatestToast())
    }

    /** A panel that tests in the background is asked for the result until it is no longer "testing" */
    @Test
    fun backgroundTestMailIsPolledUntilDone() {
        // Put after setUp cleared the cache, so it survives. Asynchronous test support makes the
        // screen poll for the result.
        IsapiDataCache.put(NetworkCapResp::class.java, NetworkCapResp().apply { supportTestAsynEmail = true })
        val fragment = openFragment()
        fragment.requireView().findViewById<View>(R.id.ly_receiver_test).performClick()
        val end = System.currentTimeMillis() + 8000
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            // Each pass advances the main looper by one second, so delayed polls run without real
            // waiting.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
            Thread.sleep(50)
        }
        // Exactly two result requests: the first answer still read as testing, and polling stopped
        // after the second.
        assertEquals(2, panel.requests.count { it.endsWith("/asyncTest/result") })
        assertEquals(fragment.getString(R.string.p02_email_test_success), ShadowToast.getTextOfLatestToast())
    }

    /** An empty receiver address is refused before anything is sent */
    @Test
    fun testMailNeedsReceiverAddress() {
        val fragment = openFragment()
        fragment.requireView().findViewById<EditText>(R.id.et_receiver_address).setText("")
        fragment.requireView().findViewById<View>(R.id.ly_receiver_test).performClick()
        // The refusal happens on the click itself, so one looper pass is enough.
        ShadowLooper.idleMainLooper()
        // With no test recorded, nothing reached the panel.
        assertEquals(0, panel.mailing.tests.size)
        assertEquals(fragment.getString(R.string.ax2_receiver_address_null), ShadowToast.getTextOfLatestToast())
    }

    /** The screen rebuilt (after a rotation) shows each mailing entry once */
    @Test
    fun rebuiltScreenShowsEachEntryOnce() {
        val controller = Robolectric.buildActivity(EmailPushActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EmailPushActivity::class.java)).setup()
        // Waits until the first instance has added its fragment, so the fragment is part of the
        // state that recreate saves and restores.
        waitFor { controller.get().supportFragmentManager.fragments.isNotEmpty() }
        controller.recreate()
        val entries = { controller.get().supportFragmentManager.fragments.filterIsInstance<EmailPushFragment>() }
        // The fragment restored from saved state. If the new activity also added a fresh one, the
        // count grows past one or the restored one is replaced.
        val restored = entries().first()
        // Stops as soon as a second fragment appears or the restored one is gone; otherwise it
        // runs the full five seconds, giving a late duplicate time to show.
        waitFor { entries().size > 1 || restored !in entries() }
        assertEquals(1, entries().size)
    }
}

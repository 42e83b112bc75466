/*
 * Tests the visitor sign-in from the signed-out home list against a LoopbackServer that answers by
 * method and path. Each test clears the user and USER_TYPE before and after, starts a server with
 * a chosen visitor reply and points the app's server URL at it. It then builds MainTabActivity and
 * waits for its sign-in entries. The success path checks the stored user and type and the
 * signed-in layout. It also follows a scanned label through ScanCodeActivity and
 * SerialNumSearchActivity to VisitorAddNotSupportActivity. The refusal path checks the server's
 * message in a toast and that nothing was stored.
 */
package com.hikvision.hikconnect.cameralist.home

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.add.interrupt.VisitorAddNotSupportActivity
import com.hikvision.hikconnect.add.search.SerialNumSearchActivity
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.scancode.activity.ScanCodeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.AppContextHolder
import unnamed.GuideSettings
import unnamed.R
import unnamed.UserManager

/** The signed-out home list's visitor entry signs in as a visitor at the account server (a loopback server here). */
@RunWith(RobolectricTestRunner::class)
class VisitorLoginTest {

    /**
     * Kept so tearDown can stop whichever server the test started; null when none was started.
     */
    private var server: LoopbackServer? = null

    @Before
    fun signOut() {
        // No user and no user type make the home open on its signed-out layout.
        UserManager.saveUserInfo(null)
        GuideSettings.USER_TYPE.set(null)
    }

    @After
    fun tearDown() {
        server?.stop()
        // Reusing signOut clears whatever a successful sign-in stored, before the next test.
        signOut()
    }

    private fun accountServer(visitorReply: String): LoopbackServer {
        // Any request not listed gets a bare success meta, so incidental calls during startup do
        // not fail.
        val s = LoopbackServer { key ->
            when (key) {
                "POST /api/user/visitor/login" -> visitorReply
                "POST /api/mobile/device/search" -> SEARCH_PANEL
                else -> """{"meta":{"code":200}}"""
            }
        }.begin()
        server = s
        // Applied before the activity is built so every request goes to this server.
        AppContextHolder.getInstance().applyServerUrl(s.baseUrl)
        return s
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to ten seconds, idling the main looper between 20 ms sleeps so posted UI
        // work and server replies can land; on timeout it returns quietly and the caller's
        // assertion fails.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun started(context: Context): Intent {
        var intent: Intent? = null
        waitFor {
            // Activities and the application keep separate started-intent queues in their shadows,
            // so the one that launched is read; any other Context is cast to Application.
            intent = if (context is android.app.Activity) shadowOf(context).nextStartedActivity
            else shadowOf(context as android.app.Application).nextStartedActivity
            intent != null
        }
        assertNotNull("no screen was opened", intent)
        return intent!!
    }

    /** The main screen with its signed-out home list, once that shows its sign-in entries. */
    private fun signedOutHome(): MainTabActivity {
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        // The signed-out layout can appear only after asynchronous loading, so the wait comes
        // before the checks.
        waitFor { main.findViewById<View>(R.id.no_device_notlogin_layout).isShown }
        val visitor = main.findViewById<TextView>(R.id.visitor_login_tv)
        assertTrue("the signed-out home shows no visitor entry", visitor.isShown)
        assertEquals(main.getString(R.string.p06_visitor_login), visitor.text.toString())
        assertEquals(main.getString(R.string.p06_guest_login), main.findViewById<TextView>(R.id.guest_login_btn).text.toString())
        assertNotNull(main.findViewById<ImageView>(R.id.guest_login_help).drawable)
        return main
    }

    @Test
    fun visitorSignsInFromTheHomeListAndTheSerialSearchTreatsTheAccountAsAVisitor() {
        val s = accountServer(ACCEPTED)
        // ARouter starts a context-less route from the application it was first started with; this JVM host
        // makes a new application for each test, so it is pointed at this test's one
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        val main = signedOutHome()

        main.findViewById<View>(R.id.visitor_login_tv).performClick()
        // The signed-in layout appearing marks the end of the sign-in round trip.
        waitFor { main.findViewById<View>(R.id.no_device_login_layout).isShown }

        assertTrue(s.requests.any { it.key == "POST /api/user/visitor/login" })
        assertTrue(UserManager.isLogin())
        // visitor-1 is the userId in the ACCEPTED reply's loginUser.
        assertEquals("visitor-1", UserManager.getUserInfo()!!.userId)
        assertEquals(3, GuideSettings.USER_TYPE.get())
        assertFalse(main.findViewById<View>(R.id.no_device_notlogin_layout).isShown)
        assertNotNull(main.findViewById<ImageView>(R.id.add_device_iv).drawable)
        assertFalse(main.findViewById<View>(R.id.add_local_device_tv).isShown)

        // the signed-in home's add entry: a scanned panel label goes to the serial search, which refuses a visitor
        main.findViewById<View>(R.id.add_device_iv).performClick()
        // The add entry starts the scanner from the application, so the intent is read from the
        // application's queue.
        val scanner = Robolectric.buildActivity(ScanCodeActivity::class.java, started(RuntimeEnvironment.getApplication())).setup().get()
        // The scan text's lines are separated by CRLF; its serial and model match those in
        // SEARCH_PANEL, so the search finds that device.
        scanner.findViewById<EditText>(R.id.scan_content_et).setText("LABEL\r\nPT7654321\r\nABCDEF\r\nPT-AX2")
        scanner.findViewById<View>(R.id.scan_confirm_btn).performClick()
        val search = Robolectric.buildActivity(SerialNumSearchActivity::class.java, started(scanner)).setup().get()
        // The search, given a visitor account, opens the not-supported screen instead of adding.
        assertEquals(VisitorAddNotSupportActivity::class.java.name, started(search).component!!.className)
    }

    @Test
    fun refusedVisitorSignInShowsTheServersMessageAndKeepsNoAccount() {
        // A non-200 meta code with a message makes the sign-in fail.
        accountServer("""{"meta":{"code":1015,"message":"Visitor sign-in is closed"}}""")
        val main = signedOutHome()

        // guest_login_btn starts the same visitor sign-in as the visitor text used in the first
        // test.
        main.findViewById<View>(R.id.guest_login_btn).performClick()
        // The toast is the only visible sign that the failure was handled, so the wait watches for
        // it.
        waitFor { ShadowToast.getTextOfLatestToast() != null }

        // The toast text is checked exactly, including the parenthesised code.
        assertEquals("Visitor sign-in is closed (101015)", ShadowToast.getTextOfLatestToast())
        assertFalse(UserManager.isLogin())
        assertNull(GuideSettings.USER_TYPE.get())
        assertTrue(main.findViewById<View>(R.id.no_device_notlogin_layout).isShown)
    }

    private companion object {
        /**
         * Raw strings keep the JSON quotes as written; the line break inside ACCEPTED is only
         * whitespace to a JSON parser.
         */
        const val ACCEPTED = """{"meta":{"code":200},"loginUser":{"userId":"visitor-1","username":"visitor"},
            "loginSession":{"sessionId":"session-v","rfSessionId":"refresh-v"}}"""
        const val SEARCH_PANEL = """{"meta":{"code":200},"deviceInfo":{"subSerial":"PT7654321","fullSerial":"PT-AX2PT7654321",
            "model":"PT-AX2","deviceSubCategory":"SCPPWA","availableChannelCount":1}}"""
    }
}

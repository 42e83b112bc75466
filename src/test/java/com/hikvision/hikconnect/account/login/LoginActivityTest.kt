/*
 * Starts signed out, then points the app at a LoopbackServer whose login reply is chosen per test.
 * A sign-in is then typed through the main screen's sign-in entry and the login page. The helpers
 * have to run in order: accountServer before signIn, so the request reaches the loopback base URL.
 * After the request, started() or waitFor() pump the main looper, because the answer comes back
 * from another thread. tearDown stops the server and signs out again, so no account or server info
 * carries over to the next test.
 */
package com.hikvision.hikconnect.account.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.push.core.HcPushManager
import com.hikvision.hikconnect.utils.MD5Util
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.AppContextHolder
import unnamed.R
import unnamed.ServerConfigManager
import unnamed.UserManager

/**
 * A sign-in typed on the login page (/account/login), opened from the signed-out home list, goes to the account
 * server (a loopback server here).
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * The server is kept in a field so tearDown can stop it even when a test fails.
     */
    private var server: LoopbackServer? = null

    @Before
    fun signOut() {
        UserManager.saveUserInfo(null)
        // Clearing the server info too means no push server or address from an earlier sign-in is
        // left behind.
        ServerConfigManager.getInstance().serverInfo = null
    }

    @After
    fun tearDown() {
        server?.stop()
        signOut()
    }

    private fun accountServer(loginReply: String): LoopbackServer {
        // Only the login request gets the reply chosen by the test. Every other request gets a
        // bare success reply with code 200, so other calls made while the screens load do not
        // fail.
        val s = LoopbackServer { key -> if (key == "POST /api/user/login") loginReply else """{"meta":{"code":200}}""" }.begin()
        server = s
        AppContextHolder.getInstance().applyServerUrl(s.baseUrl)
        return s
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for at most 10 s, idling the main looper between checks. On timeout it returns
        // without failing, so each caller asserts on the result afterwards.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun started(activity: Activity): Intent {
        var intent: Intent? = null
        waitFor {
            // Reading nextStartedActivity removes that intent from the queue, so each call gets
            // the next screen that was opened.
            intent = shadowOf(activity).nextStartedActivity
            intent != null
        }
        assertNotNull("no screen was opened", intent)
        return intent!!
    }

    /**
     * Opens the login page (/account/login) from the main screen, as a signed-out user does: the home list, once its
     * device list has loaded, shows its sign-in entry; then signs in with [account] and [password].
     */
    private fun signIn(account: String, password: String): LoginActivity {
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        // The signed-out layout appears only after the device list has loaded, so the entry check
        // would fail if it ran any earlier.
        waitFor { main.findViewById<View>(R.id.no_device_notlogin_layout).isShown }
        assertTrue("the signed-out home shows no sign-in entry", main.findViewById<View>(R.id.login_tv).isShown)
        main.findViewById<View>(R.id.login_tv).performClick()
        val login = started(main)
        // Opening the page from the home list asks it to show quick add.
        assertTrue(login.getBooleanExtra(LoginActivity.EXTRA_SHOW_QUICK_ADD, false))
        val page = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        page.findViewById<EditText>(R.id.login_account_et).setText(account)
        page.findViewById<EditText>(R.id.login_password_et).setText(password)
        page.findViewById<View>(R.id.login_btn).performClick()
        return page
    }

    @Test
    fun acceptedSignInOpensTheHomeTabWithTheAccountKept() {
        val s = accountServer(ACCEPTED)
        val page = signIn("user@example.com", "secret-1")

        // A successful sign-in opens the main tab screen and finishes the login page.
        val home = started(page)
        assertEquals(MainTabActivity::class.java.name, home.component!!.className)
        assertTrue(page.isFinishing)
        assertEquals(MainTabActivity.TAB_HOME, Robolectric.buildActivity(MainTabActivity::class.java, home).setup().get().currentTab)

        val body = s.requests.single { it.key == "POST /api/user/login" }.body
        // The request body must carry the account and the password as they were typed.
        assertTrue(body, body.contains("\"account\":\"user@example.com\"") && body.contains("\"password\":\"secret-1\""))
        assertTrue(UserManager.isLogin())
        val user = UserManager.getUserInfo()!!
        assertEquals("user-1", user.userId)
        assertEquals("user@example.com", user.loginaccount)
        assertEquals("secret-1", user.password)
        assertEquals("session-1", user.sessionid)
        // The user ID, session ID and refresh session ID all come from the loginUser and
        // loginSession parts of the reply.
        assertEquals("refresh-1", user.rfSessionId)
    }

    @Test
    fun refusedSignInShowsTheServersMessageAndKeepsNoAccount() {
        accountServer("""{"meta":{"code":1013,"message":"The password is wrong"}}""")
        val page = signIn("user@example.com", "wrong")

        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The server's code 1013 is shown as 101013 after the server's message.
        assertEquals("The password is wrong (101013)", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(page).nextStartedActivity)
        assertFalse(page.isFinishing)
        assertFalse(UserManager.isLogin())
    }

    @Test
    fun pushOptionsTakeThePushServerOfTheSignIn() {
        accountServer(ACCEPTED)
        started(signIn("user@example.com", "secret-1"))

        val options = HcPushManager.options!!
        // The push server's address and port come from the serverInfo in the sign-in reply.
        assertEquals("127.0.0.1", options.getServerAddress())
        assertEquals(8666, options.getServerPort())
        // The push session is the MD5 of the session ID, not the session ID itself.
        assertEquals(MD5Util.toMD5("session-1"), options.getSession())
        assertEquals("user-1", options.getUserId())
    }

    private companion object {
        /**
         * A successful reply: code 200, the user, the session and refresh IDs, and the push server
         * that the tests check against.
         */
        const val ACCEPTED = """{"meta":{"code":200},"loginUser":{"userId":"user-1","username":"user1"},
            "loginSession":{"sessionId":"session-1","rfSessionId":"refresh-1"},
            "serverInfo":{"pushDasDomain":"127.0.0.1","pushDasPort":8666}}"""
    }
}

/*
 * Checks the bind-link authorization screen against a LoopbackServer that replays cloud JSON. Any
 * request whose "METHOD /path" key contains "bind" gets a binding id, and every other request gets
 * authAnswer. signIn points the app's server URL at the loopback and sets login mode 1, an area
 * and a user with session s1, so the screen runs signed in. stop shuts the server down and clears
 * RetrofitFactory.clientCache so no cached client outlives it. Each test opens a link with
 * needAuthCode=true, ticks the second box, confirms and waits for the activity to finish.
 */
package com.hikvision.hikconnect.convergence.page.thirdpartbind

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.appcompat.widget.AppCompatCheckBox
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.AreaCodeUtils
import unnamed.GuideSettings
import unnamed.R
import unnamed.UserManager

@RunWith(RobolectricTestRunner::class)
class BindAccountActivityTest {

    /**
     * A var, so a test can swap in a refusal before opening the screen. The server lambda reads it
     * on each request.
     */
    private var authAnswer = """{"errorCode":"0","data":{"authCode":"AC1"}}"""
    /**
     * begin() starts the server as the field is built, so each test instance gets its own port.
     */
    private val server = LoopbackServer { key ->
        if (key.contains("bind")) """{"errorCode":"0","data":{"id":"B1"}}""" else authAnswer
    }.begin()

    @Before
    fun signIn() {
        AppContextHolder.getInstance().applyServerUrl(server.baseUrl)
        GuideSettings.LOGIN_MODE.set(1)
        AreaCodeUtils.setArea(1, "44")
        UserManager.saveUserInfo(UserInfo().apply {
            userId = "u1"; username = "user"; email = "u@example.com"; sessionid = "s1"
        })
    }

    @After
    fun stop() {
        server.stop()
        RetrofitFactory.clientCache.clear()
        UserManager.saveUserInfo(null)
    }

    private fun open(): Activity {
        val uri = Uri.parse("app://bind?identityKey=K1&installerId=I1&needAuthCode=true")
        val intent = Intent(RuntimeEnvironment.getApplication(), BindAccountActivity::class.java).setData(uri)
        return Robolectric.buildActivity(BindAccountActivity::class.java, intent).setup().get()
    }

    private fun waitFinished(activity: Activity) {
        // Five-second cap. The loop leaves as soon as finish is called; if it never is, the
        // caller's assertions fail.
        val end = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Authorizing with "bind account" checked gets the auth code, binds the installer and returns both. */
    @Test
    fun bindAccountAuthLoginJob() {
        val activity = open()
        // Per the test's doc this box is the "bind account" choice, which makes the screen send
        // the second, binding POST.
        activity.findViewById<AppCompatCheckBox>(R.id.check_item_2_cb).performClick()
        activity.findViewById<android.view.View>(R.id.auth_confirm_btn).performClick()
        waitFinished(activity)

        assertTrue(activity.isFinishing)
        // Two POSTs in order: the authorization carrying the session from signIn, then the binding
        // carrying the installerId from the link.
        assertEquals(listOf("POST", "POST"), server.requests.map { it.key.substringBefore(' ') })
        assertTrue(server.requests[0].key.contains("authorize"))
        assertTrue(server.requests[0].body.contains("\"sessionId\":\"s1\""))
        assertTrue(server.requests[1].body.contains("\"installerId\":\"I1\""))
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Status 1 is success, against 2 for the refusal below. bind is expected as 1 after the
        // binding POST got its id.
        assertEquals(1, result.getIntExtra("status", -1))
        assertEquals("AC1", result.getStringExtra("authCode"))
        assertEquals(1, result.getIntExtra("bind", -1))
        assertEquals("K1", result.getStringExtra("identityKey"))
    }

    /** A refused authorization returns status 2 with no code and no binding request. */
    @Test
    fun refusedAuthorizationReturnsStatus2() {
        // A non-zero errorCode from the authorization call is what the screen must treat as a
        // refusal.
        authAnswer = """{"errorCode":"1001"}"""
        val activity = open()
        activity.findViewById<AppCompatCheckBox>(R.id.check_item_2_cb).performClick()
        activity.findViewById<android.view.View>(R.id.auth_confirm_btn).performClick()
        waitFinished(activity)

        // Only the authorization POST is sent; after a refusal no binding request follows.
        assertEquals(1, server.requests.size)
        assertEquals(2, shadowOf(activity).resultIntent.getIntExtra("status", -1))
        assertEquals(null, shadowOf(activity).resultIntent.getStringExtra("authCode"))
    }
}

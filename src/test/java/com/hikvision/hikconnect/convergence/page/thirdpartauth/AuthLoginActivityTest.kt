/*
 * Follows a third-party auth link from the SaaS URI handler to AuthLoginActivity and back. The
 * test stores a signed-in user and has OldConvergencePageService open an hcapp auth URI. It then
 * starts the page from the resulting intent and idles the looper until the page finishes. The
 * loopback server answers the relogin path with a new session and server info, and every other
 * path with an auth code. Teardown clears the user and the server info that the run changed.
 */
package com.hikvision.hikconnect.convergence.page.thirdpartauth

import android.app.Activity
import android.net.Uri
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.AreaCodeUtils
import unnamed.ServerConfigManager
import unnamed.UserManager

/** An installer platform's link signs the kept account in again at the account server, then authorizes. */
@RunWith(RobolectricTestRunner::class)
class AuthLoginActivityTest {

    /**
     * Dispatches on the request key: the relogin POST gets RELOGIN, and any other request gets a
     * reply carrying auth code AC7.
     */
    private val server = LoopbackServer { key ->
        if (key == "POST /api/user/relogin") RELOGIN else """{"errorCode":"0","data":{"authCode":"AC7"}}"""
    }.begin()

    @After
    fun stop() {
        server.stop()
        RetrofitFactory.clientCache.clear()
        UserManager.saveUserInfo(null)
        ServerConfigManager.getInstance().serverInfo = null
    }

    @Test
    fun authLoginSignsInAgainWithTheRefreshSession() {
        AppContextHolder.getInstance().applyServerUrl(server.baseUrl)
        AreaCodeUtils.setArea(1, "44")
        // The relogin must send the stored user's rfSessionId, and the stored password is checked
        // afterwards to confirm it survives the relogin.
        UserManager.saveUserInfo(UserInfo().apply {
            userId = "u1"; loginaccount = "user@example.com"; password = "pw-1"; sessionid = "s-old"; rfSessionId = "rf-old"
        })
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().navigation(OldConvergencePageService::class.java)
            .openSaasUri(caller, Uri.parse("hcapp://auth?identityKey=idk&needAuthCode=true"))
        val page = Robolectric.buildActivity(AuthLoginActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val end = System.currentTimeMillis() + 10_000
        // Waits up to ten seconds, idling the main looper between 20 ms sleeps, for the page to
        // finish after relogin and authorization.
        while (!page.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The first request sends only the kept refresh session id.
        assertEquals("""{"refreshSessionId":"rf-old"}""", server.requests.first().body)
        // The second request uses the session id from the relogin reply, so relogin must complete
        // before authorization starts.
        assertTrue(server.requests[1].body.contains("\"sessionId\":\"s-new\""))
        // Result status 1 and the auth code from the second reply are handed back to the caller.
        assertEquals(1, shadowOf(page).resultIntent.getIntExtra("status", -1))
        assertEquals("AC7", shadowOf(page).resultIntent.getStringExtra("authCode"))
        val user = UserManager.getUserInfo()!!
        // The stored user is updated from the relogin reply: the server's user id and the new
        // refresh session replace the old values, while the password is kept.
        assertEquals("u1-server", user.userId)
        assertEquals("pw-1", user.password)
        assertEquals("rf-new", user.rfSessionId)
        // Server info from the relogin reply is stored, which is why teardown sets it back to
        // null.
        assertEquals("127.0.0.1", ServerConfigManager.getInstance().serverInfo!!.pushDasDomain)
    }

    private companion object {
        /**
         * The relogin reply has meta code 200, a user id, a new session pair and one server info
         * field.
         */
        const val RELOGIN = """{"meta":{"code":200},"loginUser":{"userId":"u1-server"},
            "loginSession":{"sessionId":"s-new","rfSessionId":"rf-new"},"serverInfo":{"pushDasDomain":"127.0.0.1"}}"""
    }
}

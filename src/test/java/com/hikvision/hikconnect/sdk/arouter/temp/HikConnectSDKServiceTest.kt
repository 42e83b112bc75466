/*
 * Checks the SDK service that ARouter returns for its route. Each test saves a user through
 * UserManager, calls the service, and asserts on its answers, on the requests the LoopbackServer
 * recorded and on what UserManager keeps afterwards. The server answers the session refresh path
 * with refreshAnswer and any other request with a bare 200 meta, so a test that wants a refused
 * refresh changes refreshAnswer first. pointAtServer runs before each test and stop after it, so
 * no test inherits the previous one's server, Retrofit clients or account.
 */
package com.hikvision.hikconnect.sdk.arouter.temp

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.LoopbackServer
import com.hikvision.hikconnect.network.bean.RefreshRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import com.hikvision.hikconnect.sdk.restful.model.other.GetImageCodeResp
import com.hikvision.hikconnect.sdk.restful.model.accountmgr.ResetPwdResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.RefreshCallback
import unnamed.UserManager

/** The SDK service bridge, found by its route once the App has started. */
@RunWith(RobolectricTestRunner::class)
class HikConnectSDKServiceTest {

    /** The account server on loopback; [refreshAnswer] is its answer to a session refresh. */
    private var refreshAnswer = """{"meta":{"code":200},"sessionId":"s-new","rfSessionId":"rf-new"}"""
    /**
     * The server starts when the test instance is built, and JUnit builds one instance per test
     * method, so each test has its own port and request list.
     */
    private val server = LoopbackServer { key ->
        if (key == "POST /api/user/session/refresh") refreshAnswer else """{"meta":{"code":200}}"""
    }.begin()

    @Before
    fun pointAtServer() = AppContextHolder.getInstance().applyServerUrl(server.baseUrl)

    @After
    fun stop() {
        server.stop()
        // Clearing the cached clients keeps the next test from reusing a client made for this
        // server.
        RetrofitFactory.clientCache.clear()
        // Saving null drops the account this test saved, so the next test starts without it.
        UserManager.saveUserInfo(null)
    }

    private fun service() =
        ARouter.getInstance().build("/HikConnectSDK/service").navigation() as HikConnectSDKService

    /** Asks the service for a session refresh and waits for the outcome its callback gets. */
    private fun refresh(): Any? {
        // Null means no callback has run yet. A success callback with a null result also leaves it
        // null, and the wait then runs to its limit.
        var outcome: Any? = null
        service().onResult(object : RefreshCallback {
            override fun onRefreshSucceeded(result: RefreshRespV3?) { outcome = result }
            override fun onRefreshFailed(error: YSNetSDKException) { outcome = error }
        })
        // Waits at most 10 s. Each pass runs the main looper's queued work, where the callbacks
        // can be delivered, then sleeps 20 ms while the request is served. On timeout null is
        // returned.
        val end = System.currentTimeMillis() + 10_000
        while (outcome == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return outcome
    }

    @Test
    fun sdkServiceGivesTheSignedInAccountAndItsCaches() {
        UserManager.saveUserInfo(UserInfo().apply {
            userId = "u1"; username = "alice"; sessionid = "s1"; password = "pw"
            logintc = "86"; loginaccount = "13800000000"
        })
        val service = service()
        assertTrue(service.isLogin())
        assertEquals("s1", service.getSessionId())
        assertEquals("alice", service.getLastAccount())
        assertEquals("u1", service.getLoginUserId())
        // getRegion joins logintc and loginaccount with a hyphen: 86 and 13800000000 give
        // 86-13800000000.
        assertEquals("86-13800000000", service.getRegion())
        assertEquals("pw", service.getAccountPassword())

        // a guide flag shows until it is recorded
        assertEquals(false, service.loadObjectCache("guide_edit", Boolean::class.java, false))
        // Once stored, the value is read back instead of the false default.
        service.putCachedObject("guide_edit", Boolean::class.java, true)
        assertEquals(true, service.loadObjectCache("guide_edit", Boolean::class.java, false))

        // The order is stored under the serial, so getIntSetting reads it back with the same key.
        service.setDeviceOrder("D1", 3)
        assertEquals(3, service.getIntSetting("D1"))
    }

    @Test
    fun logoutEndsTheSessionOnTheServerAndDropsIt() {
        UserManager.saveUserInfo(UserInfo().apply { userId = "u2"; sessionid = "s2" })
        val service = service()
        service.logout()
        // logout posts the kept session id as a JSON body; single also fails if the logout path
        // was hit more or fewer than once.
        assertEquals("""{"sessionId":"s2"}""", server.requests.single { it.key == "POST /api/user/logout" }.body)
        assertFalse(service.isLogin())
        assertEquals(null, service.getLoginUserId())
    }

    /** The session refresh sends the kept refresh id to the account server and keeps the new sessions. */
    @Test
    fun sessionRefreshKeepsTheServersNewSessions() {
        UserManager.saveUserInfo(UserInfo().apply { userId = "u3"; sessionid = "s-old"; rfSessionId = "rf-old" })
        assertTrue(refresh() is RefreshRespV3)
        assertEquals("""{"refreshSessionId":"rf-old"}""", server.requests.single { it.key == "POST /api/user/session/refresh" }.body)
        assertEquals("s-new", UserManager.getSessionId())
        assertEquals("rf-new", UserManager.getRfSessionId())
    }

    /** A refused refresh reaches the callback with the server's code and message; the kept sessions stay. */
    @Test
    fun refusedSessionRefreshFailsWithTheServersCode() {
        // A meta code other than 200 makes the refresh fail, and the server's 1021 reaches the
        // callback as 101021.
        refreshAnswer = """{"meta":{"code":1021,"message":"Refresh session expired"}}"""
        UserManager.saveUserInfo(UserInfo().apply { userId = "u4"; sessionid = "s-old"; rfSessionId = "rf-old" })
        val error = refresh() as YSNetSDKException
        assertEquals(101021, error.errorCode)
        assertEquals("Refresh session expired", error.resultDes)
        assertEquals("s-old", UserManager.getSessionId())
        assertEquals("rf-old", UserManager.getRfSessionId())
    }

    @Test
    fun onlyTheListedResponseClassesAreAccountResults() {
        val service = service()
        // isValidResult accepts a listed response class and rejects a plain object; isEmptyResult
        // accepts GetImageCodeResp.
        assertTrue(service.isValidResult(ResetPwdResp()))
        assertTrue(service.isEmptyResult(GetImageCodeResp()))
        assertFalse(service.isValidResult(Any()))
    }
}

package com.hikvision.hikconnect.sdk.arouter.temp

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import com.hikvision.hikconnect.sdk.restful.model.other.GetImageCodeResp
import com.hikvision.hikconnect.sdk.restful.model.accountmgr.ResetPwdResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.UserManager

/** J127: the SDK service bridge, found by its route once the App has started. */
@RunWith(RobolectricTestRunner::class)
class HikConnectSDKServiceTest {

    private fun service() =
        ARouter.getInstance().build("/HikConnectSDK/service").navigation() as HikConnectSDKService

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
        assertEquals("86-13800000000", service.getRegion())
        assertEquals("pw", service.getAccountPassword())

        // a guide flag shows until it is recorded
        assertEquals(false, service.loadObjectCache("guide_edit", Boolean::class.java, false))
        service.putCachedObject("guide_edit", Boolean::class.java, true)
        assertEquals(true, service.loadObjectCache("guide_edit", Boolean::class.java, false))

        service.setDeviceOrder("D1", 3)
        assertEquals(3, service.getIntSetting("D1"))
    }

    @Test
    fun logoutDropsTheSession() {
        UserManager.saveUserInfo(UserInfo().apply { userId = "u2"; sessionid = "s2" })
        val service = service()
        service.logout()
        assertFalse(service.isLogin())
        assertEquals(null, service.getLoginUserId())
    }

    @Test
    fun onlyTheListedResponseClassesAreAccountResults() {
        val service = service()
        assertTrue(service.isValidResult(ResetPwdResp()))
        assertTrue(service.isEmptyResult(GetImageCodeResp()))
        assertFalse(service.isValidResult(Any()))
    }
}

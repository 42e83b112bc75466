/*
 * Robolectric tests of the interceptor on the /main/home/tab route. navigate() runs a real ARouter
 * navigation and turns its callback into a string. A signed-in user with the
 * HC_DCLOG_REQUIRES_USER_CONSENT gray switch at 1 and userExperiencePlan at 0 is interrupted.
 * Consent, signing out, or switching the gray config off each lets the route arrive. tearDown
 * signs out and sets the switch back to 0 for later tests.
 */
package com.hikvision.hikconnect.main

import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.pre.model.config.GrayConfigType
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.ComplianceConfig
import unnamed.UserManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CheckNeedComplianceInterceptorTest {

    /** Navigates to [path] the way the app does and reports "interrupt" or "arrival". */
    private fun navigate(path: String): String {
        val done = CountDownLatch(1)
        // Starts as "none", so a callback that never fires within the wait is reported as such;
        // "lost" marks a route ARouter cannot find.
        var outcome = "none"
        ARouter.getInstance().build(path).navigation(ApplicationProvider.getApplicationContext(), object : NavigationCallback {
            override fun onFound(postcard: Postcard?) {}
            override fun onLost(postcard: Postcard?) { outcome = "lost"; done.countDown() }
            override fun onArrival(postcard: Postcard?) { outcome = "arrival"; done.countDown() }
            override fun onInterrupt(postcard: Postcard?) { outcome = "interrupt"; done.countDown() }
        })
        // Interceptors run off the main thread and the result may be posted to the main looper.
        // The loop therefore alternates a 50 ms latch wait with a main looper drain, for about 5 s
        // at most.
        for (i in 0 until 100) {
            if (done.await(50, TimeUnit.MILLISECONDS)) break
            ShadowLooper.idleMainLooper()
        }
        return outcome
    }

    private fun signIn() {
        UserManager.saveUserInfo(UserInfo().apply { userId = "u1"; sessionid = "session" })
        // Reloads after saving, so the stored sign-in state is in effect before navigating.
        UserManager.loadUserInfo()
    }

    @After
    fun tearDown() {
        UserManager.saveUserInfo(null)
        UserManager.loadUserInfo()
        GrayConfigType.HC_DCLOG_REQUIRES_USER_CONSENT.set(0)
    }

    @Test
    fun complianceInterceptorHoldsBackHomeTabUntilConsent() {
        signIn()
        GrayConfigType.HC_DCLOG_REQUIRES_USER_CONSENT.set(1)
        // With plan 0 the route is held back; setting it to 1 below lets the same route arrive.
        ComplianceConfig.userExperiencePlan.set(0)
        assertEquals("interrupt", navigate("/main/home/tab"))

        ComplianceConfig.userExperiencePlan.set(1)
        assertEquals("arrival", navigate("/main/home/tab"))
    }

    @Test
    fun signedOutUserOrSwitchOffGoesStraightToHomeTab() {
        GrayConfigType.HC_DCLOG_REQUIRES_USER_CONSENT.set(1)
        ComplianceConfig.userExperiencePlan.set(0)
        assertEquals("arrival", navigate("/main/home/tab"))

        signIn()
        GrayConfigType.HC_DCLOG_REQUIRES_USER_CONSENT.set(0)
        assertEquals("arrival", navigate("/main/home/tab"))
    }
}

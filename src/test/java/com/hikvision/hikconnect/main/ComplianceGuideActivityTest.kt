package com.hikvision.hikconnect.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.sdk.pre.model.config.GrayConfigType
import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ComplianceConfig
import unnamed.UserManager

/** The compliance interceptor holds the home tab back for the experience-plan consent page, which then goes on to it. */
@RunWith(RobolectricTestRunner::class)
class ComplianceGuideActivityTest {

    @After
    fun tearDown() {
        UserManager.saveUserInfo(null)
        GrayConfigType.HC_DCLOG_REQUIRES_USER_CONSENT.set(0)
        ComplianceConfig.userExperiencePlan.set(null)
    }

    /** The next screen started from [starter] (routed navigations pass the interceptors on a worker first). */
    private fun started(starter: android.content.ContextWrapper): Intent {
        var intent: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (intent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            intent = if (starter is android.app.Activity) shadowOf(starter).nextStartedActivity
            else shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (intent == null) Thread.sleep(20)
        }
        return intent!!
    }

    @Test
    fun homeTabWaitsForExperiencePlanChoiceThenOpensWithItsExtras() {
        // ARouter starts a context-less route from the application it was first started with; this JVM host
        // makes a new application for each test, so it is pointed at this test's one
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        UserManager.saveUserInfo(UserInfo().apply { userId = "u66"; sessionid = "s66" })
        GrayConfigType.HC_DCLOG_REQUIRES_USER_CONSENT.set(1)
        ComplianceConfig.userExperiencePlan.set(0)

        ARouter.getInstance().build("/main/home/tab").withInt(MainTabActivity.INTENT_TAB_TYPE, MainTabActivity.TAB_MESSAGE)
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation()
        val guideIntent = started(RuntimeEnvironment.getApplication())
        assertEquals(ComplianceGuideActivity::class.java.name, guideIntent.component!!.className)
        val guide = Robolectric.buildActivity(ComplianceGuideActivity::class.java, guideIntent).setup().get()
        assertEquals(guide.getString(R.string.p05_experience_plan_content), guide.findViewById<TextView>(R.id.content_tv).text.toString())

        guide.findViewById<View>(R.id.join_btn).performClick()
        assertEquals(1, ComplianceConfig.userExperiencePlan.get())
        val home = started(guide)
        assertEquals(MainTabActivity::class.java.name, home.component!!.className)
        assertEquals(MainTabActivity.TAB_MESSAGE, home.getIntExtra(MainTabActivity.INTENT_TAB_TYPE, -1))
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        assertEquals(true, guide.isFinishing)
    }
}

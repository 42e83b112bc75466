/*
 * Fetches the activity utilities service by route and calls its three open methods from one plain
 * activity. Each started intent is read in turn from the activity's shadow and checked for its
 * target class and extras. The message tab call also stores the tab model in MessageTabHolder.
 */
package com.hikvision.hikconnect.arouter

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.discovery.CommonWebActivity
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.msg.api.model.HcMessageTabModel
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.test.HikTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.MessageTabHolder

/** The activity utilities service, found by its route, opens the screens its calls name. */
@RunWith(RobolectricTestRunner::class)
class ActivityUtilsServiceTest {

    private fun service() =
        ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService

    @Test
    fun activityServiceOpensWebPageMessageTabAndTestPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val service = service()

        // The arguments become extras: the url goes to EXTRA_URL, true to EXTRA_WEBVIEW_GOBACK and
        // 7 to forceTitleRes.
        service.openWebPage(activity, "http://127.0.0.1/help.html", true, 7)
        // nextStartedActivity removes the intent it returns, so each read sees only the start made
        // by the call just before it.
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, web.component!!.className)
        assertEquals("http://127.0.0.1/help.html", web.getStringExtra("com.hikvision.hikconnect.EXTRA_URL"))
        assertTrue(web.getBooleanExtra("com.hikvision.hikconnect.EXTRA_WEBVIEW_GOBACK", false))
        assertEquals(7, web.getIntExtra("forceTitleRes", 0))

        val tab = HcMessageTabModel.TYPE_EVENT_MESSAGE_TAB
        service.openMessageTab(activity, true, tab)
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainTabActivity::class.java.name, main.component!!.className)
        // The event message tab is passed to MainTabActivity as intent_tab_type 2.
        assertEquals(2, main.getIntExtra("intent_tab_type", -1))
        // An identity check: the holder keeps the very model object that was passed in.
        assertTrue(MessageTabHolder.messageTabModel === tab)

        service.openTestPage(activity)
        val test = shadowOf(activity).nextStartedActivity
        assertEquals(HikTestActivity::class.java.name, test.component!!.className)
        // Building HikTestActivity from the intent checks that the test page starts without
        // throwing.
        Robolectric.buildActivity(HikTestActivity::class.java, test).setup()

        // Tablet mode is false in this test environment.
        assertFalse(service.isTabletMode())
    }
}

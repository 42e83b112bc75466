package com.hikvision.hikconnect.push

import android.app.Application
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.ViewIds
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CustomNotifyActivityTest {

    private fun startBanner(top: String, bottom: String, msgType: String): CustomNotifyActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        CustomNotifyActivity.start(app, top, bottom, msgType = msgType)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(CustomNotifyActivity::class.java, intent).setup().get()
    }

    @Test
    fun inAppBannerShowsTheNotificationAndClosesAfterFiveSeconds() {
        val banner = startBanner("Door opened", "Front door", CustomNotifyActivity.MSG_TYPE_TEMP)
        assertEquals("Door opened", banner.findViewById<TextView>(ViewIds.tv_custom_notify_top).text.toString())
        assertEquals("Front door", banner.findViewById<TextView>(ViewIds.tv_custom_notify_bottom).text.toString())

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertFalse(banner.isFinishing)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(banner.isFinishing)
    }

    @Test
    fun tapWithoutAnAnalysisServiceOnlyCloses() {
        val banner = startBanner("Flow", "Shop", CustomNotifyActivity.MSG_TYPE_PASSENGER_FLOW)
        banner.findViewById<LinearLayout>(ViewIds.ll_custom_notify).performClick()
        assertTrue(banner.isFinishing)
        assertNull(shadowOf(banner).nextStartedActivity)
    }
}

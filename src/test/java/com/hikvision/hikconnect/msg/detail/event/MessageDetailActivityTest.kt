package com.hikvision.hikconnect.msg.detail.event

import android.app.Application
import android.content.Intent
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.msg.detail.event.view.EventDetailHolderView
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AlarmLogEvent
import unnamed.MsgDetailIds

@RunWith(RobolectricTestRunner::class)
class MessageDetailActivityTest {

    private fun alarm(id: String, name: String) = AlarmLogInfoEx().apply {
        alarmLogId = id
        alarmName = name
        deviceSerial = "D123"
        alarmStartTime = "2026-12-14 10:00:00"
    }

    /** Routes to /msg/detail as the message pages do and builds the screen from the intent ARouter started. */
    private fun openDetail(alarm: AlarmLogInfoEx?): MessageDetailActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ARouter.getInstance().build("/msg/detail")
            .withInt("com.hikvision.hikconnect.EXTRA_FLAG", 2)
            .withParcelable("com.hikvision.hikconnect.EXTRA_ALARM_INFO", alarm)
            .navigation(app)
        // the route passes the interceptors on ARouter's worker thread, then starts the screen on the main thread
        var intent: Intent? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(app).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        assertEquals(MessageDetailActivity::class.java.name, intent!!.component!!.className)
        return Robolectric.buildActivity(MessageDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun eventMessageDetailShowsTheAlarmOverTheMainScreen() {
        Robolectric.buildActivity(MainTabActivity::class.java).setup()
        val detail = openDetail(alarm("A1", "Motion detection"))

        val card = detail.findViewById<EventDetailHolderView>(MsgDetailIds.view_msg_detail_holder).detailView
        assertEquals("Motion detection", card.nameView.text.toString())
        assertEquals("D123", card.deviceView.text.toString())
        assertEquals(2, card.flag)

        // an update of the same alarm replaces it, another alarm's is ignored
        val update = alarm("A1", "Motion detection (checked)")
        EventBus.getDefault().post(AlarmLogEvent(alarm("B2", "Other")))
        EventBus.getDefault().post(AlarmLogEvent(update))
        assertSame(update, detail.alarmInfo)

        detail.findViewById<ImageView>(MsgDetailIds.iv_msg_event_detail_close).performClick()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun detailWithoutAnAlarmClosesAtOnce() {
        Robolectric.buildActivity(MainTabActivity::class.java).setup()
        assertTrue(openDetail(null).isFinishing)
    }
}

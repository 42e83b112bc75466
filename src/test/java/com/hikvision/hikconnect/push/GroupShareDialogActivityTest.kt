/*
 * Routes to "/main/group/share" with a request count of 3, waits for the dialog activity's intent
 * and builds it. A Counts subscriber on the default EventBus records each GroupShareEvent count
 * and is unregistered after the test. Pressing the negative button finishes the activity, and
 * after destroy two events carrying 3 have been posted.
 */
package com.hikvision.hikconnect.push

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.GroupShareEvent
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class GroupShareDialogActivityTest {

    class Counts {
        val posted = mutableListOf<Int>()

        @Subscribe
        fun onEvent(event: GroupShareEvent) {
            posted.add(event.count)
        }
    }

    private val counts = Counts()

    @After
    fun unregister() {
        if (EventBus.getDefault().isRegistered(counts)) EventBus.getDefault().unregister(counts)
    }

    @Test
    fun groupShareDialogAsksAndLookingLaterKeepsTheCount() {
        EventBus.getDefault().register(counts)
        val app = ApplicationProvider.getApplicationContext<Application>()
        ARouter.getInstance().build("/main/group/share")
            .withInt("com.hikvision.hikconnect.EXTRA_REQUEST_GROUP_SHARE_COUNT", 3)
            .navigation(app)
        // Navigation may deliver the start only after the main looper runs, so this polls up to
        // 100 times, 20 ms apart.
        var intent: Intent? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(app).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        assertEquals(GroupShareDialogActivity::class.java.name, intent!!.component!!.className)
        val controller = Robolectric.buildActivity(GroupShareDialogActivity::class.java, intent).setup()
        val activity = controller.get()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The format argument is the count followed by a space, "3 ", so the message text must
        // match that exactly.
        assertEquals(activity.getString(R.string.share_qr_notification_tip, "3 "),
            dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // The negative button is the look-later choice that keeps the count.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        controller.destroy()
        // "look after" posts the waiting count, and closing posts it again
        assertEquals(listOf(3, 3), counts.posted)
    }
}

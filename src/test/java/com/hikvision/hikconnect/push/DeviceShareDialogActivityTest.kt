/*
 * Routes to "/main/device/share" with a share count of 2 and a request count of 3, waits for the
 * started intent and builds the dialog activity from it. A Counts subscriber on the default
 * EventBus records each DeviceShareEvent count, and the @After unregisters it if it is still
 * registered. Confirming the prompt opens the received-share list flagged as coming from push and
 * finishes the activity, and after destroy exactly one count of 0 has been posted.
 */
package com.hikvision.hikconnect.push

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.share.ShareReceiveListActivity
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
import unnamed.DeviceShareEvent
import unnamed.R

/** Device share received prompt: the prompt shows the waiting shares and leads to the received-share list. */
@RunWith(RobolectricTestRunner::class)
class DeviceShareDialogActivityTest {

    /**
     * Collects the count of every DeviceShareEvent in the order posted.
     */
    class Counts {
        val posted = mutableListOf<Int>()

        @Subscribe
        fun onEvent(event: DeviceShareEvent) {
            posted.add(event.count)
        }
    }

    private val counts = Counts()

    @After
    fun unregister() {
        if (EventBus.getDefault().isRegistered(counts)) EventBus.getDefault().unregister(counts)
    }

    @Test
    fun deviceSharePromptOpensTheReceivedShareListAndClearsTheCount() {
        EventBus.getDefault().register(counts)
        val app = ApplicationProvider.getApplicationContext<Application>()
        ARouter.getInstance().build("/main/device/share")
            .withInt("com.hikvision.hikconnect.EXTRA_SHARE_COUNT", 2)
            .withInt("com.hikvision.hikconnect.EXTRA_REQUEST_SHARE_COUNT", 3)
            .navigation(app)
        var intent: Intent? = null
        // The route's start may arrive only after the main looper runs, so the loop idles it and
        // checks up to 100 times, 20 ms apart.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(app).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        assertEquals(DeviceShareDialogActivity::class.java.name, intent!!.component!!.className)
        val controller = Robolectric.buildActivity(DeviceShareDialogActivity::class.java, intent).setup()
        val activity = controller.get()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        // The prompt shows the sum of both extras, 2 + 3 = 5.
        assertEquals(activity.getString(R.string.share_head_hint, 5), message)
        // The word-boundary match requires 5 as a number of its own, not part of a longer one.
        assertTrue(message, Regex("\\b5\\b").containsMatchIn(message))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ShareReceiveListActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("deviceSharePushInnerFlag", false))
        assertTrue(activity.isFinishing)
        controller.destroy()
        // A single event with 0 means the waiting count was cleared once, by the confirm or the
        // destroy.
        assertEquals(listOf(0), counts.posted)

        val list = Robolectric.buildActivity(ShareReceiveListActivity::class.java, next).setup().get()
        assertTrue(list.isFromPush)
    }
}

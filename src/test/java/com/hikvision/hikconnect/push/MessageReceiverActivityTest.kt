/*
 * Starts the notification receiver with and without a tapped notification's extras. It checks that
 * the extras are forwarded to the main tab screen, opened on its message tab, and that the
 * receiver finishes either way.
 */
package com.hikvision.hikconnect.push

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.main.MainTabActivity
import com.hikvision.hikconnect.push.v2.HcPushClickHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageReceiverActivityTest {

    @Test
    fun notificationClickOpensTheMessageTabAndCloses() {
        // the intent a tapped notification carries
        val intent = Intent(ApplicationProvider.getApplicationContext(), MessageReceiverActivity::class.java)
            .putExtra("message", "Motion detected")
            .putExtra("ext", "{\"type\":1}")
            .putExtra("id", "42")
        val activity = Robolectric.buildActivity(MessageReceiverActivity::class.java, intent).setup().get()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainTabActivity::class.java.name, next.component!!.className)
        // A default of -1 makes a missing tab extra fail the assert.
        assertEquals(MainTabActivity.TAB_MESSAGE, next.getIntExtra(MainTabActivity.INTENT_TAB_TYPE, -1))
        assertEquals("Motion detected", next.getStringExtra(HcPushClickHandler.EXTRA_PUSH_MESSAGE))
        assertEquals("{\"type\":1}", next.getStringExtra(HcPushClickHandler.EXTRA_PUSH_EXT))
        // The "id" extra is forwarded under the title key.
        assertEquals("42", next.getStringExtra(HcPushClickHandler.EXTRA_PUSH_TITLE))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun clickWithoutExtrasOnlyCloses() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MessageReceiverActivity::class.java)
        val activity = Robolectric.buildActivity(MessageReceiverActivity::class.java, intent).setup().get()
        // With no extras nothing is started, but the activity still finishes.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}

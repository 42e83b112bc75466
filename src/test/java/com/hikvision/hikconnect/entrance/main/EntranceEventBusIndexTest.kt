/*
 * Checks that the default EventBus carries the generated entrance subscriber index, and that
 * entrance screens react to events by device serial. The index is found by reflection on
 * EventBus's private subscriber method finder. Three screens are then opened for serials D1 and
 * D2, and events are posted for one serial at a time, checking that only the matching screens
 * change.
 */
package com.hikvision.hikconnect.entrance.main

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.hcentranceEventBusIndex
import com.hikvision.hikconnect.sdk.eventbus.UpdateEntranceStatusEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.DeviceDeletedEvent
import unnamed.DoorStatusEvent

/** The App puts the entrance subscriber index on the default bus; the entrance screens get their events through it. */
@RunWith(RobolectricTestRunner::class)
class EntranceEventBusIndexTest {

    /**
     * Builds the given entrance screen with serial under EXTRA_DEVICE_ID and runs it through
     * setup().
     */
    private fun open(cls: Class<out BaseEntranceActivity>, serial: String) =
        Robolectric.buildActivity(cls, Intent(ApplicationProvider.getApplicationContext(), cls)
            .putExtra(BaseEntranceActivity.EXTRA_DEVICE_ID, serial)).setup()

    @Test
    fun entranceScreensFollowDoorAndDeletion() {
        val bus = EventBus.getDefault()
        val finder = EventBus::class.java.getDeclaredField("subscriberMethodFinder").apply { isAccessible = true }.get(bus)
        val indexes = finder.javaClass.getDeclaredField("subscriberInfoIndexes").apply { isAccessible = true }.get(finder) as List<*>
        assertTrue(indexes.any { it is hcentranceEventBusIndex })

        val main = open(EntranceMainActivity::class.java, "D1").get()
        val guard = open(EntranceGuardMainActivity::class.java, "D1").get()
        val pad = open(EntranceMainPadActivity::class.java, "D2").get()

        // Assertions follow each post with no looper idle, so they rely on subscribers being
        // called during post() itself.
        bus.post(DoorStatusEvent("D1", true))
        assertTrue(main.doorOpened)
        assertTrue(guard.doorOpened)
        // The pad screen was opened for D2, so an event for D1 leaves it unchanged.
        assertFalse(pad.doorOpened)
        bus.post(UpdateEntranceStatusEvent("D1", false))
        assertFalse(guard.doorOpened)

        bus.post(DeviceDeletedEvent("D2"))
        assertTrue(pad.isFinishing)
        assertFalse(main.isFinishing)
    }
}

package com.hikvision.hikconnect.album

import android.app.Activity
import android.content.Intent
import android.os.Environment
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.events.DeleteAllImageEvent
import com.hikvision.hikconnect.hcalbumEventBusIndex
import com.hikvision.hikconnect.sdk.eventbus.PlaybackDownloadEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** J133: the App puts the subscriber indexes on the default bus; the album, found by /album/list, gets its events through it. */
@RunWith(RobolectricTestRunner::class)
class AlbumEventBusIndexTest {

    @Test
    fun albumReloadsOnIndexedEvents() {
        val bus = EventBus.getDefault()
        val finder = EventBus::class.java.getDeclaredField("subscriberMethodFinder").apply { isAccessible = true }.get(bus)
        val indexes = finder.javaClass.getDeclaredField("subscriberInfoIndexes").apply { isAccessible = true }.get(finder) as List<*>
        assertTrue(indexes.any { it is hcalbumEventBusIndex })

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/album/list").navigation(caller)
        var intent: Intent? = null
        for (i in 0 until 100) {
            // the route passes the interceptors on a worker thread, then starts the screen on the main thread
            ShadowLooper.idleMainLooper()
            intent = shadowOf(caller).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        assertEquals(AlbumListActivity::class.java.name, intent!!.component!!.className)
        val controller = Robolectric.buildActivity(AlbumListActivity::class.java, intent).setup()
        val album = controller.get().supportFragmentManager.fragments.single() as AlbumFragment
        assertEquals(0, album.images.size)

        val dir = File(caller.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: caller.filesDir, "album").apply { mkdirs() }
        File(dir, "clip.mp4").writeBytes(ByteArray(1))
        bus.post(PlaybackDownloadEvent(112, 112))
        assertEquals(0, album.images.size)
        bus.post(PlaybackDownloadEvent(125))
        assertEquals(listOf(3), album.images.map { it.type })

        File(dir, "clip.mp4").delete()
        bus.post(DeleteAllImageEvent())
        assertEquals(0, album.images.size)
        controller.destroy()
    }
}

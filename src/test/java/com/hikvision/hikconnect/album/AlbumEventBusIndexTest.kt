/*
 * Tests the album list screen in two ways. The first test reads EventBus's private finder fields
 * by reflection to confirm the album module's generated subscriber index is on the default bus. It
 * then opens the album by route and posts download and delete events, checking the fragment's
 * image count after each. The second test writes a picture and a clip with fixed modification days
 * and checks the grid order of date headers and items, plus the select-mode highlight. Files go in
 * an "album" folder under the external pictures directory, or under filesDir when that is null.
 */
package com.hikvision.hikconnect.album

import android.app.Activity
import android.content.Intent
import android.os.Environment
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.events.DeleteAllImageEvent
import com.hikvision.hikconnect.hcalbumEventBusIndex
import com.hikvision.hikconnect.sdk.eventbus.PlaybackDownloadEvent
import com.hikvision.hikconnect.sdk.filesmgt.Image
import org.greenrobot.eventbus.EventBus
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.RuntimeEnvironment
import unnamed.AlbumGridAdapter
import unnamed.R
import java.io.File
import java.util.Calendar

/** The App puts the subscriber indexes on the default bus; the album, found by /album/list, gets its events through it. */
@RunWith(RobolectricTestRunner::class)
class AlbumEventBusIndexTest {

    @Test
    fun albumReloadsOnIndexedEvents() {
        val bus = EventBus.getDefault()
        // subscriberMethodFinder and subscriberInfoIndexes are private EventBus fields, so they
        // are read by reflection with access forced on.
        val finder = EventBus::class.java.getDeclaredField("subscriberMethodFinder").apply { isAccessible = true }.get(bus)
        val indexes = finder.javaClass.getDeclaredField("subscriberInfoIndexes").apply { isAccessible = true }.get(finder) as List<*>
        assertTrue(indexes.any { it is hcalbumEventBusIndex })

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/album/list").navigation(caller)
        var intent: Intent? = null
        // Polls up to 100 times with 20 ms sleeps, about two seconds, for the route to start the
        // screen.
        for (i in 0 until 100) {
            // the route passes the interceptors on a worker thread, then starts the screen on the main thread
            ShadowLooper.idleMainLooper()
            intent = shadowOf(caller).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        // If no screen was started in that time, the !! fails the test.
        assertEquals(AlbumListActivity::class.java.name, intent!!.component!!.className)
        val controller = Robolectric.buildActivity(AlbumListActivity::class.java, intent).setup()
        val album = controller.get().supportFragmentManager.fragments.single() as AlbumFragment
        // The album starts empty because the clip is written only after the screen is up.
        assertEquals(0, album.images.size)

        val dir = File(caller.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: caller.filesDir, "album").apply { mkdirs() }
        File(dir, "clip.mp4").writeBytes(ByteArray(1))
        // This two-argument event does not reload the list: the count stays 0 although the clip
        // now exists.
        bus.post(PlaybackDownloadEvent(112, 112))
        assertEquals(0, album.images.size)
        // The one-argument event reloads the list, which now holds the mp4 with type 3.
        bus.post(PlaybackDownloadEvent(125))
        assertEquals(listOf(3), album.images.map { it.type })

        File(dir, "clip.mp4").delete()
        // The clip is deleted first, so the reload triggered by DeleteAllImageEvent finds nothing.
        bus.post(DeleteAllImageEvent())
        assertEquals(0, album.images.size)
        controller.destroy()
    }

    @Test
    fun albumGridShowsEachDayUnderItsHeader() {
        val app = RuntimeEnvironment.getApplication()
        val dir = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: app.filesDir, "album").apply { mkdirs() }
        // noon(14) and noon(15) date the picture 14 December and the clip 15 December 2026.
        val picture = File(dir, "a.jpg").apply { writeBytes(ByteArray(1)); setLastModified(noon(14)) }
        val clip = File(dir, "b.mp4").apply { writeBytes(ByteArray(1)); setLastModified(noon(15)) }
        try {
            val controller = Robolectric.buildActivity(AlbumListActivity::class.java).setup()
            val album = controller.get().supportFragmentManager.fragments.single() as AlbumFragment
            val adapter = album.adapter!!
            // Headers hold the day as a "yyyyMMdd" String and other items hold an Image, mapped
            // here to its type. The newest day comes first: "20261215", the clip (3), "20261214",
            // the picture (1).
            assertEquals(listOf("20261215", 3, "20261214", 1), adapter.items.map { (it.data as? String) ?: (it.data as Image).type })

            val list = album.view as RecyclerView
            // Measures and lays out the list at 720x1280 before each lookup, since
            // findViewHolderForAdapterPosition returns null for positions not laid out.
            fun cell(position: Int): RecyclerView.ViewHolder {
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 720, 1280)
                return list.findViewHolderForAdapterPosition(position)!!
            }
            // The header shows the day as "2026-12-15" although its item holds "20261215".
            assertEquals("2026-12-15", cell(0).itemView.findViewById<TextView>(R.id.day).text.toString())
            // Position 3 is the picture, after the second header.
            val pictureCell = cell(3) as AlbumGridAdapter.ImageViewHolder
            assertEquals(View.VISIBLE, pictureCell.watermark.visibility)
            assertEquals(View.INVISIBLE, pictureCell.selectBg.visibility)
            assertTrue((adapter.items[3].data as Image).isDownloaded)

            // in select mode a tap on a picture selects it
            adapter.selectMode = true
            pictureCell.thumbnail.performClick()
            // The holder is looked up again after layout, since the click may rebind the row.
            assertEquals(View.VISIBLE, (cell(3) as AlbumGridAdapter.ImageViewHolder).selectBg.visibility)
            controller.destroy()
        } finally {
            picture.delete()
            clip.delete()
        }
    }

    /**
     * Uses the default time zone and zeroes hours-to-seconds fields below noon; the milliseconds
     * of the current instant are not cleared.
     */
    private fun noon(day: Int) = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, day, 12, 0, 0) }.timeInMillis
}

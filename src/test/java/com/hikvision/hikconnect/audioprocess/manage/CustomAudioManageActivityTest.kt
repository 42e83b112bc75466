/*
 * Follows the custom audio flow from the local settings screen. Two clips are written to the
 * AxiomSounds/custom ringtone folder and registered with ShadowMediaPlayer, then the settings row
 * opens the management screen through ARouter. The list is then used to play one clip and to
 * select and delete it. The checks cover the row count and names, the presenter's playing and
 * selected paths, and which file is left on disk.
 */
package com.hikvision.hikconnect.audioprocess.manage

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Environment
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.localmgt.set.SetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CustomAudioManageActivityTest {

    /**
     * Writes 16 bytes and registers a 1000 ms duration for the file's path, since the shadow
     * player needs media info for a data source before it can play it.
     */
    private fun clip(name: String): File {
        val app = RuntimeEnvironment.getApplication()
        val dir = File(app.getExternalFilesDir(null), Environment.DIRECTORY_RINGTONES + "/AxiomSounds/custom")
        dir.mkdirs()
        return File(dir, name).apply {
            writeBytes(ByteArray(16))
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(1000, 0))
        }
    }

    /**
     * Measures with unspecified specs (0) and lays out at 1000x2000 so the holder for the position
     * is bound before it is looked up.
     */
    private fun row(list: RecyclerView, position: Int): android.view.View {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun customAudioFromTheLocalSettingsIsPlayedAndDeleted() {
        val ring = clip("0a1b_ring.mp3")
        val bell = clip("9f8e_bell.mp3")
        val app = RuntimeEnvironment.getApplication()
        // ARouter starts a context-less route from the application it was first started with; this JVM host
        // makes a new application for each test, so it is pointed at this test's one
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        val set = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        set.findViewById<android.view.View>(R.id.custom_voice_layout).performClick()
        var intent: android.content.Intent? = null
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 s; the intent is read from the application's shadow because the route
        // starts the screen from the application context set above.
        while (intent == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(app).nextStartedActivity
        }
        assertEquals(CustomAudioManageActivity::class.java.name, intent!!.component?.className)
        val page = Robolectric.buildActivity(CustomAudioManageActivity::class.java, intent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.custom_audio_list)
        // The list shows both clips.
        assertEquals(2, list.adapter!!.itemCount)
        // Row 0 shows "bell.mp3" from the file "9f8e_bell.mp3": the prefix up to the underscore is
        // not shown, and bell is listed before ring.
        assertEquals("bell.mp3", row(list, 0).findViewById<TextView>(R.id.tv_item_audio_config_name).text.toString())
        // Delete stays disabled while no clip is selected.
        assertFalse(page.findViewById<android.view.View>(R.id.custom_audio_delete).isEnabled)

        // Tapping the status icon of row 1 plays that clip, which is ring.
        row(list, 1).findViewById<ImageView>(R.id.iv_item_audio_config_staus).performClick()
        assertEquals(ring.path, page.presenter.playingPath)

        // Tapping the row itself selects the clip, which the presenter keeps as cacheFilePath.
        row(list, 1).performClick()
        assertEquals(ring.path, page.presenter.cacheFilePath)
        page.findViewById<android.view.View>(R.id.custom_audio_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work posted by the confirm button before the results are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()

        // Only the selected file is removed; bell stays on disk.
        assertFalse(ring.exists())
        assertTrue(bell.exists())
        // Deleting the clip that was playing also clears playingPath.
        assertNull(page.presenter.playingPath)
        assertEquals(1, list.adapter!!.itemCount)
    }
}

/*
 * Robolectric tests of the alarm voice list. A click on a row opens AlarmVoiceTypeSelectActivity
 * for a result, and the chosen type comes back to the list. The list then writes the whole config
 * as JSON into VoiceSettings.VOICE_NOTIFICATION_CONFIG. For the ringtone type it also copies the
 * shared ringtone file through the content provider registered under the media authority. Tests
 * pass intents through delivered() so Parcelable extras are rebuilt as between screens on a
 * device. Because the write finishes asynchronously, idle() polls until the config appears.
 */
package com.hikvision.hikconnect.localmgt.set

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.sdk.androidpn.voicenotification.VoiceNotificationConfigInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R
import unnamed.VoiceSettings
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AlarmVoiceSetActivityTest {

    /** The system's media store on a device: keeps each saved ringtone in a file. */
    class MediaStandIn : ContentProvider() {
        /**
         * Keeps the files handed out by openFile in order; tests read their contents to see what
         * the list wrote through the provider.
         */
        val saved = ArrayList<File>()
        override fun onCreate() = true
        /**
         * Returns uri with id saved.size + 1; for example, the first insert before any open gives
         * id 1. The id is not kept, and openFile ignores the uri.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, saved.size.toLong() + 1)
        /**
         * Every open makes a new temp file, so two copies of the ringtone appear as two saved
         * entries.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            val file = File.createTempFile("ringtone", ".mp3").also { saved.add(it) }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE)
        }
        /**
         * The remaining operations report nothing: no rows deleted or updated, no cursor and no
         * type.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /** An intent as the receiving screen gets it on a device: sent through a parcel. */
    private fun delivered(intent: Intent): Intent {
        // Writing to a parcel and reading it back forces every Parcelable extra through its
        // CREATOR, as a real delivery between screens does.
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        // Rewinding to position 0 is needed before reading, otherwise createFromParcel would start
        // past the written data.
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel).also {
            // Bundle extras are unparcelled lazily, so the test's class loader is set to let app
            // classes such as VoiceNotificationConfigInfo be found when read.
            it.setExtrasClassLoader(javaClass.classLoader)
            parcel.recycle()
        }
    }

    private fun idle() {
        // Runs at least one round and waits about 3 s at most for a non-empty config. On timeout
        // the caller's get()!! or assertion fails.
        val end = System.currentTimeMillis() + 3000
        do {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        } while (VoiceSettings.VOICE_NOTIFICATION_CONFIG.get().isNullOrEmpty() && System.currentTimeMillis() < end)
    }

    @Test
    fun alarmVoicePickRingtoneForATypeIsSyncedAndKept() {
        // Clearing the config first makes idle() wait for this test's write rather than return on
        // a value left by another test.
        VoiceSettings.VOICE_NOTIFICATION_CONFIG.set(null)
        val media = Robolectric.setupContentProvider(MediaStandIn::class.java, "media")
        val set = Robolectric.buildActivity(AlarmVoiceSetActivity::class.java).setup().get()
        val list = set.findViewById<RecyclerView>(R.id.recycler_view)
        // The list shows 8 rows once built.
        assertEquals(8, list.adapter!!.itemCount)
        // the shared ringtone the ringtone choice copies into the channels
        val sounds = File(set.getExternalFilesDir(null), Environment.DIRECTORY_RINGTONES + "/AxiomSounds")
        sounds.mkdirs()
        // The content "ring" marks the copies, so the provider's files can be checked for it.
        File(sounds, "ringtone.mp3").writeText("ring")

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val open = shadowOf(set).nextStartedActivityForResult
        assertEquals(AlarmVoiceTypeSelectActivity::class.java.name, open.intent.component!!.className)

        val select = Robolectric.buildActivity(AlarmVoiceTypeSelectActivity::class.java, delivered(open.intent)).setup().get()
        // The custom type row is disabled on this screen, so only the built-in types can be
        // picked.
        assertFalse(select.findViewById<LinearLayout>(R.id.ly_custom_type).isEnabled)
        select.findViewById<LinearLayout>(R.id.ly_type_ringtone).performClick()
        assertTrue(select.findViewById<ImageView>(R.id.check_ringtone).isSelected)
        // Pressing back returns the current choice as the result, and the asserts below check
        // RESULT_OK.
        select.onBackPressed()
        val result = shadowOf(select).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)

        // The result also goes through delivered(), so the list reads a rebuilt config object.
        shadowOf(set).receiveResult(open.intent, Activity.RESULT_OK, delivered(result))
        idle()
        val kept = VoiceSettings.VOICE_NOTIFICATION_CONFIG.get()!!
        // The kept JSON is the failure message; voiceType 2 for type 2 is the ringtone choice made
        // above.
        assertTrue(kept, kept.contains("\"type\":2,\"voiceType\":2"))
        // the ringtone went to the channel and the push folders
        assertEquals(listOf("ring", "ring"), media.saved.map { it.readText() })
    }

    @Test
    fun anUnchangedChoiceStartsNoSync() {
        VoiceSettings.VOICE_NOTIFICATION_CONFIG.set(null)
        val set = Robolectric.buildActivity(AlarmVoiceSetActivity::class.java).setup().get()
        // Row 0 gets back VoiceNotificationConfigInfo(1), which matches what it holds, so the list
        // sees no change.
        set.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val open = shadowOf(set).nextStartedActivityForResult
        val same = Intent().putExtra("notification_config_key", VoiceNotificationConfigInfo(1))
        shadowOf(set).receiveResult(open.intent, Activity.RESULT_OK, same)
        // With no write expected there is nothing to poll for, so a fixed 200 ms wait and a looper
        // drain give any stray write time to land.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(VoiceSettings.VOICE_NOTIFICATION_CONFIG.get().isNullOrEmpty())
    }

    @Test
    fun theEditedEntryChangesAfterTheListScreenWasRecreated() {
        VoiceSettings.VOICE_NOTIFICATION_CONFIG.set(null)
        Robolectric.setupContentProvider(MediaStandIn::class.java, "media")
        // The controller is kept instead of the activity, because recreate() replaces the activity
        // and later calls must use screen.get().
        val screen = Robolectric.buildActivity(AlarmVoiceSetActivity::class.java).setup()
        val sounds = File(screen.get().getExternalFilesDir(null), Environment.DIRECTORY_RINGTONES + "/AxiomSounds")
        sounds.mkdirs()
        File(sounds, "ringtone.mp3").writeText("ring")
        screen.get().findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val open = shadowOf(screen.get()).nextStartedActivityForResult
        // the list screen is rebuilt from its saved state while the choice is open
        screen.recreate()
        val chosen = Intent().putExtra("notification_config_key", VoiceNotificationConfigInfo(2, 2))
        // The result goes to the recreated instance with the request code from before recreation,
        // so the screen must have kept the edited entry in its saved state.
        shadowOf(screen.get()).callOnActivityResult(open.requestCode, Activity.RESULT_OK, delivered(chosen))
        idle()
        val kept = VoiceSettings.VOICE_NOTIFICATION_CONFIG.get()!!
        // Both entries must be present: type 1 left at voiceType 1 and type 2 changed to voiceType
        // 2.
        assertTrue(kept, kept.contains("\"type\":1,\"voiceType\":1") && kept.contains("\"type\":2,\"voiceType\":2"))
    }
}

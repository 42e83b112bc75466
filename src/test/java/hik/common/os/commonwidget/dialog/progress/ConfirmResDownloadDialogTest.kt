/*
 * Shows ConfirmResDownloadDialog in its confirm and retry types and checks which buttons each one
 * shows. In the confirm type, the confirm button is expected to run confirmCallback, and
 * showDownloadingState is expected to write a percentage into the progress view and show cancel.
 * The show helper sets the builder, shows the fragment and idles the main looper before returning,
 * so that dialog and its views exist before any lookup.
 */
package hik.common.os.commonwidget.dialog.progress

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class ConfirmResDownloadDialogTest {

    private fun show(type: ConfirmResDownloadDialog.DialogType, tip: String): ConfirmResDownloadDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = ConfirmResDownloadDialog()
        // The builder is assigned before show, because the dialog's views are filled from it when
        // they are created.
        dialog.builder = ConfirmResDownloadDialog.Builder().apply { this.type = type; this.tip = tip }
        dialog.show(activity.supportFragmentManager, "confirm")
        // DialogFragment.show commits a fragment transaction that runs on the main looper; idling
        // runs it so that dialog is non-null.
        ShadowLooper.idleMainLooper()
        return dialog
    }

    /** The "download resources?" dialog asks first, then shows the progress as the download reports it */
    @Test
    fun confirmDownloadJob() {
        val dialog = show(ConfirmResDownloadDialog.DialogType.ConfirmType, "Resources are needed")
        var confirmed = false
        // The callback is set after showing; the click below still reaches it, so the button reads
        // the field when clicked.
        dialog.confirmCallback = { confirmed = true }
        val window = dialog.dialog!!
        assertEquals("Resources are needed", window.findViewById<TextView>(R.id.waitTips).text.toString())
        assertEquals(View.GONE, window.findViewById<View>(R.id.retryBtn).visibility)
        window.findViewById<Button>(R.id.confirmBtn).performClick()
        assertTrue(confirmed)
        // The progress value 45 is expected to appear as the text "45%", and in this downloading
        // state the cancel button is shown.
        dialog.showDownloadingState("Downloading", 45)
        assertEquals("45%", dialog.dialog!!.findViewById<CommonDownloadProgress>(R.id.countdownProgress).textView.text.toString())
        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.cancel_button).visibility)
    }

    @Test
    fun retryTypeShowsOnlyRetry() {
        // The retry type shows only the retry button, hiding both confirm and cancel.
        val dialog = show(ConfirmResDownloadDialog.DialogType.RetryType, "Failed")
        val window = dialog.dialog!!
        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.retryBtn).visibility)
        assertEquals(View.GONE, window.findViewById<View>(R.id.confirmBtn).visibility)
        assertEquals(View.GONE, window.findViewById<View>(R.id.cancel_button).visibility)
    }
}

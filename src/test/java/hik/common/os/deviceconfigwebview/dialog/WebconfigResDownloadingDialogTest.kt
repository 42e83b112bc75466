/*
 * Shows WebconfigResDownloadingDialog in an AppCompat activity. It sends a full back press and
 * expects the dialog still showing. It then taps cancel and expects the fragment removed. The main
 * looper is idled after each step so the fragment transactions and any dismissal posted by them
 * have run before the check.
 */
package hik.common.os.deviceconfigwebview.dialog

import android.view.KeyEvent
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class WebconfigResDownloadingDialogTest {

    /** Shown while the web resources download; only its cancel button closes it */
    @Test
    fun webConfigDownloadDialogJob() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = WebconfigResDownloadingDialog()
        dialog.show(activity.supportFragmentManager, "downloading")
        ShadowLooper.idleMainLooper()
        val window = dialog.dialog!!
        // A full press is sent, key down then key up, since back is commonly acted on at key up.
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()
        assertTrue(window.isShowing)
        window.findViewById<Button>(R.id.cancel_button).performClick()
        ShadowLooper.idleMainLooper()
        // The fragment is no longer added, so cancel removed it rather than only hiding its
        // window.
        assertFalse(dialog.isAdded)
    }
}

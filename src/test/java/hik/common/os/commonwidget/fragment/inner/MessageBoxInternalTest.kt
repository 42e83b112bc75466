/*
 * Shows MessageBoxInternal from its Builder and checks several behaviours. Text is expected to be
 * bound into the views, and horizontal or vertical button groups are shown according to the
 * builder. The right button's listener is expected to receive a button code and the box to close
 * after it. A box that is not cancelable is expected to stay open on back. The show helper themes
 * the activity, sets the builder before showDialog, and idles the main looper so the dialog exists
 * when each test reads it.
 */
package hik.common.os.commonwidget.fragment.inner

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class MessageBoxInternalTest {

    private fun show(builder: MessageBoxInternal.Builder): Pair<AppCompatActivity, MessageBoxInternal> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The AppCompat light theme is applied before the box is shown, so the box's views are
        // inflated under it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val box = MessageBoxInternal().also { it.builder = builder }
        box.showDialog(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        return activity to box
    }

    /** A screen opens a message box; the right button calls its listener and closes the box */
    @Test
    fun messageBoxJob() {
        // -1 matches none of the DialogInterface button constants, so it still reads -1 if the
        // listener never ran.
        var clicked = -1
        val (_, box) = show(MessageBoxInternal.Builder().apply {
            titleText = "Title"
            contentText = "Delete the device?"
            leftText = "Cancel"
            rightText = "OK"
            rightListener = DialogInterface.OnClickListener { _, which -> clicked = which }
        })
        val dialog = box.dialog!!
        assertTrue(dialog.isShowing)
        assertEquals("Delete the device?", dialog.findViewById<TextView>(R.id.contentTv).text.toString())
        // verticalLayout is left unset here, so the vertical button group is hidden and the
        // horizontal buttons are used.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.verticalBtnLayout).visibility)
        dialog.findViewById<Button>(R.id.rightBtn).performClick()
        ShadowLooper.idleMainLooper()
        // The right button is expected to report BUTTON_NEUTRAL to its listener, not
        // BUTTON_POSITIVE.
        assertEquals(DialogInterface.BUTTON_NEUTRAL, clicked)
        // After the looper runs, the fragment is no longer added, so the click also dismissed the
        // box.
        assertFalse(box.isAdded)
    }

    @Test
    fun emptyTitleAndMiddleTextHideTheirViews() {
        // No title and no middle text are set, but the vertical layout has top and bottom text.
        val (_, box) = show(MessageBoxInternal.Builder().apply {
            contentText = "c"
            verticalLayout = true
            topText = "top"
            bottomText = "bottom"
        })
        val dialog = box.dialog!!
        // An empty title hides the title view instead of showing a blank line.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.titleTv).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.midBtn).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.topView).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.bottomBtn).visibility)
    }

    @Test
    fun notCancelableBoxStaysOnBack() {
        val (_, box) = show(MessageBoxInternal.Builder().apply { cancelable = false })
        val dialog = box.dialog!!
        // Only a key-down for back is sent; a box that is not cancelable must still be showing
        // after the looper runs.
        dialog.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()
        assertTrue(dialog.isShowing)
    }
}

/*
 * Puts a StandAloneLabelEditText into an activity, sets a label and an error tip, attaches a
 * TextChangeListener and types into the inner edit text. The listener is expected to receive the
 * text after the change. The error view is expected to be hidden once the user types, and the
 * label text is expected in labelTv.
 */
package hik.common.os.commonwidget.edittext

import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.R
import unnamed.TextChangeListener

@RunWith(RobolectricTestRunner::class)
class StandAloneLabelEditTextTest {

    /** A screen puts a labelled edit text in its layout; typing reaches its listener and clears the error */
    @Test
    fun labelledEditTextHandsTypedTextOn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val field = StandAloneLabelEditText(activity, null)
        activity.setContentView(field)
        field.setLabelText("Name")
        // The error is set before typing, so the GONE check below shows that typing cleared it.
        field.setErrorTip("Required")
        val typed = ArrayList<String>()
        // Only afterTextChanged records anything; the other two callbacks are required by the
        // interface and left empty.
        field.textListener = object : TextChangeListener {
            override fun afterTextChanged(s: Editable?) { typed.add(s.toString()) }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }

        // One setText gives one afterTextChanged call, so the list must hold exactly one entry;
        // the list would reveal duplicate calls.
        field.getEditText().setText("Porch")
        assertEquals(listOf("Porch"), typed)
        assertEquals(View.GONE, field.findViewById<TextView>(R.id.errorText).visibility)
        assertEquals("Name", field.findViewById<TextView>(R.id.labelTv).text.toString())
    }
}

/*
 * Builds a VerticalTextButton in a blank AppCompat activity, with no attribute set. The first test
 * checks that a tap on the inner content layout reaches itemClick, that rightText lands in the
 * R.id.text view, and that the button is given an id. The second test checks that assigning a null
 * icon keeps the drawable already set.
 */
package hik.common.os.commonwidget.btn

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class VerticalTextButtonTest {

    /** A screen puts an icon-over-text button in its layout; a tap reaches the screen's handler */
    @Test
    fun commonViewsJob() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val button = VerticalTextButton(activity, null)
        activity.setContentView(button)
        var clicks = 0
        // The callback counts taps, so exactly one tap must give exactly 1.
        button.itemClick = { clicks++ }
        button.rightText = "Playback"
        // The click goes to the binding's content layout, not to the button itself, so the handler
        // must be wired to that inner layout.
        button.binding.contentLayout.performClick()
        assertEquals(1, clicks)
        assertEquals("Playback", button.findViewById<TextView>(R.id.text).text.toString())
        // Even when built from code with null attributes, the button is expected to carry an id
        // other than NO_ID.
        assertNotEquals(android.view.View.NO_ID, button.id)
    }

    @Test
    fun nullIconKeepsTheCurrentOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val button = VerticalTextButton(activity, null)
        // Any drawable will do; colour 0 only gives an object whose identity is compared below.
        val icon = android.graphics.drawable.ColorDrawable(0)
        button.leftIcon = icon
        // Assigning null is expected to be ignored, so the getter still returns the drawable set
        // above.
        button.leftIcon = null
        assertEquals(icon, button.leftIcon)
    }
}

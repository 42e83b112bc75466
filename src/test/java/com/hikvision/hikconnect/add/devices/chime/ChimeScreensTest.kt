/*
 * Builds two chime screens of the add flow on their own, with no Intent. The install hint's next
 * button must start ResetDeviceHintActivity, and the introduction's title bar must show its title
 * string.
 */
package com.hikvision.hikconnect.add.devices.chime

import android.widget.TextView
import com.hikvision.hikconnect.add.devices.doorbell.ys.ChimeIntroductionActivity
import com.hikvision.hikconnect.add.reset.ResetDeviceHintActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** The chime screens of the add flow. */
@RunWith(RobolectricTestRunner::class)
class ChimeScreensTest {

    @Test
    fun chimeInstallHintNextOpensTheResetHint() {
        val hint = Robolectric.buildActivity(ChimeInstallHintActivity::class.java).setup().get()
        hint.findViewById<android.view.View>(R.id.next_btn).performClick()
        val next = shadowOf(hint).nextStartedActivity
        assertEquals(ResetDeviceHintActivity::class.java.name, next.component!!.className)
        // Building the reset hint from the recorded Intent checks that it can be set up with what
        // the install hint passed; nothing beyond not throwing is asserted.
        Robolectric.buildActivity(ResetDeviceHintActivity::class.java, next).setup()
    }

    @Test
    fun chimeIntroductionShowsItsTitle() {
        val intro = Robolectric.buildActivity(ChimeIntroductionActivity::class.java).setup().get()
        val texts = mutableListOf<String>()
        // Collects the text of every TextView under the title bar, depth first, so the title is
        // found whichever child view holds it.
        fun walk(v: android.view.View) {
            if (v is TextView) texts += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(intro.findViewById(R.id.title_bar))
        assertTrue(texts.contains(intro.getString(R.string.chime_introcution_title)))
    }
}

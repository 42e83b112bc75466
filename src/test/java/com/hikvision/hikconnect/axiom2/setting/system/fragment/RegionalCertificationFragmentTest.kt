/*
 * Drives RegionalCertificationFragment inside a bare AppCompatActivity and checks what it shows
 * and what it sends to the session's panel. setUp clears IsapiDataCache and seeds the panel with
 * UK certification on and a 3600 s ATP delay. start() then waits until the delay text is filled,
 * so every test begins with the panel's answer on screen. One test switches certification off and
 * checks the PUT and the hidden delay row. The other confirms a 600 s delay in the picker dialog
 * and expects no request and a toast.
 */
package com.hikvision.hikconnect.axiom2.setting.system.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import axiompanel.PanelSession
import com.hikvision.hikconnect.axiom2.util.StringUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.IsapiDataCache
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class RegionalCertificationFragmentTest {

    @get:Rule
    val session = PanelSession("Q00000023")
    private val panel = session.panel

    @Before
    fun setUp() {
        // Cleared first so values cached by an earlier test cannot replace what the panel returns
        // here.
        IsapiDataCache.cache.clear()
        // These two values are the shared starting state: 3600 is the text the first test expects,
        // formatted, and the value the second test expects to stay unchanged.
        panel.systemOption.ukLocalCertificationEnabled = true
        panel.systemOption.atpFaultSendDelayTime = 3600
    }

    private fun start(): View {
        // setup() takes the host activity through create, start and resume, so the commitNow below
        // can attach the fragment at once.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Set before the fragment is added, so its views inflate under an AppCompat theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar)
        val fragment = RegionalCertificationFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Loading is asynchronous, so a non-empty delay text is the sign that the panel's answer
        // reached the view.
        session.waitUntil { fragment.requireView().findViewById<TextView>(R.id.tv_atp_delay_time).text.isNotEmpty() }
        return fragment.requireView()
    }

    /** The regional certification tab loads the panel's settings and switches UK certification off */
    @Test
    fun regionalCertificationTabJob() {
        val root = start()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ly_uk_certi).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ly_atp_delay_time).visibility)
        assertEquals(StringUtils.formatSeconds(3600), root.findViewById<TextView>(R.id.tv_atp_delay_time).text.toString())

        // The click sends the change to the panel, and the test then waits for the delay row to
        // become GONE before it reads the panel's state.
        root.findViewById<View>(R.id.iv_pd).performClick()
        session.waitUntil { root.findViewById<View>(R.id.ly_atp_delay_time).visibility == View.GONE }
        // Only the method prefix of the last recorded request is checked, not its path or body.
        assertTrue(panel.requests.last().startsWith("PUT"))
        assertFalse(panel.systemOption.ukLocalCertificationEnabled)
        // Turning certification off leaves the stored delay as it was.
        assertEquals(3600, panel.systemOption.atpFaultSendDelayTime)
        // with UK certification off the delay row is hidden again
        assertEquals(View.GONE, root.findViewById<View>(R.id.ly_atp_delay_time).visibility)
    }

    @Test
    fun delayBelowTheCapabilityMinimumIsNotSent() {
        val root = start()
        // Clicking the row opens the picker dialog, and idling the main looper lets the dialog
        // show before it is fetched.
        root.findViewById<View>(R.id.ly_atp_delay_time).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // pickers returns the dialog's NumberPickers in layout order, and the test uses them as
        // hours, minutes and seconds.
        val wheels = pickers(dialog.window!!.decorView as ViewGroup)
        // 0 h 10 min 0 s = 600 s, under the panel's 1800 s minimum
        wheels[0].value = 0
        wheels[1].value = 10
        wheels[2].value = 0
        // The count is taken just before OK is pressed, so any request that OK causes would show
        // up as growth.
        val before = panel.requests.size
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The pause gives any background send time to reach the panel, so the equal count below
        // cannot pass just because a request had not arrived yet.
        Thread.sleep(200)
        assertEquals(before, panel.requests.size)
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
        assertEquals(3600, panel.systemOption.atpFaultSendDelayTime)
    }

    /**
     * Depth-first walk that collects NumberPickers in child order and does not search inside a
     * NumberPicker's own children.
     */
    private fun pickers(group: ViewGroup): List<NumberPicker> {
        val out = mutableListOf<NumberPicker>()
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is NumberPicker) out.add(child) else if (child is ViewGroup) out.addAll(pickers(child))
        }
        return out
    }
}

/*
 * Checks the common voice alert screen. The screen loads the panel's custom voice prompt through
 * its presenter and can delete that prompt. One test discards the prompt and checks the panel, the
 * labels and the toast. The other removes the prompt from the panel first, so the delete is
 * refused and the screen must keep showing the prompt.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.push.phone.common

import android.content.Intent
import android.view.View
import android.widget.TextView
import axiompanel.PanelSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class CommonVoiceActivityTest {

    @get:Rule
    val session = PanelSession("Q00000035")
    private val panel = session.panel

    /**
     * Returns only after the presenter holds the panel's custom audio answer, so the name label is
     * already filled in.
     */
    private fun open(): CommonVoiceActivity {
        // as the phone push tab's common voice alert row opens it
        val intent = Intent(RuntimeEnvironment.getApplication(), CommonVoiceActivity::class.java)
        val activity = Robolectric.buildActivity(CommonVoiceActivity::class.java, intent).setup().get()
        session.waitUntil { activity.presenter.customAudioResp != null }
        return activity
    }

    /** Common voice alert: the screen shows the panel's voice prompt; discard deletes it from the panel */
    @Test
    fun commonVoiceDiscardJob() {
        val activity = open()
        assertEquals("Front door prompt", activity.findViewById<TextView>(R.id.tv_voice_name).text.toString())

        activity.findViewById<View>(R.id.tv_voice_discard).performClick()
        // A successful discard clears the presenter's voiceData, which is what the test waits for.
        session.waitUntil { activity.presenter.voiceData == null }

        // The prompt must be gone from the panel's store, not just from the screen.
        assertTrue(panel.push.customAudios.isEmpty())
        assertEquals("No voice prompt", activity.findViewById<TextView>(R.id.tv_voice_name).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_voice_discard).visibility)
        assertEquals("Voice prompt discarded", ShadowToast.getTextOfLatestToast())
    }

    /** A discard the panel refuses keeps the prompt shown */
    @Test
    fun refusedDiscardKeepsThePrompt() {
        val activity = open()
        // the prompt was deleted from the panel meanwhile
        panel.push.customAudios.clear()

        activity.findViewById<View>(R.id.tv_voice_discard).performClick()
        // A refusal leaves voiceData as it was, so the test waits for the error toast instead.
        session.waitUntil { ShadowToast.getLatestToast() != null }

        // The presenter and the label both still show the prompt that was loaded first.
        assertEquals("Front door prompt", activity.presenter.voiceData?.name)
        assertEquals("Front door prompt", activity.findViewById<TextView>(R.id.tv_voice_name).text.toString())
    }
}

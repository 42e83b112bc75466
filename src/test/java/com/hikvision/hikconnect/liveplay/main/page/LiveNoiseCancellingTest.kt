/*
 * Opens the main live screen on channel 2 and chooses the high noise-cancelling level on its page.
 * It then checks that the level is stored for that camera and applied again on a new play.
 * NoiseCancellingLevelRequest(serial, 2).local() reads the stored value, which is compared with
 * the level's ordinal.
 */
package com.hikvision.hikconnect.liveplay.main.page

import android.view.View
import android.widget.ImageButton
import android.widget.RadioButton
import com.hikvision.hikconnect.liveplay.base.component.noisecancelling.page.NoiseCancellingLevelFragment
import com.hikvision.hikconnect.playui.base.component.noisecancelling.NoiseCancellingLevel
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.NoiseCancellingComponent2
import unnamed.NoiseCancellingLevelRequest
import unnamed.R

/** Noise cancelling: the level chosen for a main live window is kept for its camera and read when it plays again. */
@RunWith(RobolectricTestRunner::class)
class LiveNoiseCancellingTest {

    private val serial = "N99887766"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    private fun openLive() = openLiveScreen(serial, channel = 2)

    @Test
    fun chosenLevelIsKeptForTheCameraAndReadWhenItPlaysAgain() {
        val activity = openLive()
        val fragment = activity.liveFragment!!
        val button = activity.findViewById<ImageButton>(R.id.main_live_noise_cancelling_operation_id)
        assertEquals(View.VISIBLE, button.visibility)
        assertFalse(button.isSelected)

        button.performClick()
        ShadowLooper.idleMainLooper()
        val page = fragment.childFragmentManager.fragments.filterIsInstance<NoiseCancellingLevelFragment>().single()
        // Before any choice is made, the page shows the disable option checked.
        assertTrue(page.requireView().findViewById<RadioButton>(R.id.noise_cancelling_disable).isChecked)
        page.requireView().findViewById<RadioButton>(R.id.noise_cancelling_high).performClick()
        ShadowLooper.idleMainLooper()

        // Picking a level closes the page and marks the operation button selected.
        assertFalse(page.isAdded)
        assertTrue(button.isSelected)
        assertEquals(NoiseCancellingLevel.HIGH.ordinal, NoiseCancellingLevelRequest(serial, 2).local())

        // A new play of the window reads the kept level.
        val window = fragment.componentManager!!.noiseCancellingComponent.selectedController as NoiseCancellingComponent2
        // The window's level is set to DISABLE first, so a HIGH after the restart can only come
        // from the stored value.
        window.noiseCancellingLevel = NoiseCancellingLevel.DISABLE
        // stopPlay followed by startPlay(true) makes a new play of the window.
        fragment.stopPlay()
        fragment.startPlay(true)
        assertEquals(NoiseCancellingLevel.HIGH, window.noiseCancellingLevel)
    }
}

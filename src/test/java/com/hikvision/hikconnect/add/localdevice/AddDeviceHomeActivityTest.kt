/*
 * Drives AddDeviceHomeActivity's steps and its add menu. Each back press opens an AlertDialog
 * whose positive button is clicked, and the looper is idled so the choice takes effect. From step
 * 2, the first confirmed leave goes back to step 1 and the second finishes the page. Opening the
 * add menu attaches overlayView to contentContainer, and dismissing the menu detaches it.
 */
package com.hikvision.hikconnect.add.localdevice

import android.app.AlertDialog
import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.R

/** Adding a device in steps: leaving goes back to step 1 first, then out; the add menu dims the page while open. */
@RunWith(RobolectricTestRunner::class)
class AddDeviceHomeActivityTest {

    private fun confirmLeave(page: AddDeviceHomeActivity) {
        page.onBackPressed()
        // Takes the dialog shown by the back press just made; if no dialog appeared, calling
        // getButton would throw a NullPointerException.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun leavingGoesBackToStepOneThenOut() {
        val page = Robolectric.buildActivity(AddDeviceHomeActivity::class.java).setup().get()
        AddDeviceHomeActivity.goToStep(page, 2)
        confirmLeave(page)
        // Compared with the step string formatted for 1, so this checks both the step number and
        // its wording.
        assertEquals(page.getString(R.string.p09_add_device_step, 1), page.findViewById<TextView>(R.id.step_tv).text.toString())
        confirmLeave(page)
        assertTrue(page.isFinishing)
    }

    @Test
    fun addMenuDimsThePageUntilItCloses() {
        val page = Robolectric.buildActivity(AddDeviceHomeActivity::class.java).setup().get()
        val menu = page.showAddMenu(page.findViewById(R.id.add_device_menu_btn))
        assertEquals(page.contentContainer, page.overlayView!!.parent)
        menu.dismiss()
        assertNull(page.overlayView!!.parent)
    }
}

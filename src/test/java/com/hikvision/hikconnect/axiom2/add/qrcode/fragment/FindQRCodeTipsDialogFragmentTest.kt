/*
 * Checks that the QR code tips dialog shows or hides its sections according to the mode and tag
 * list in its arguments. `show()` hosts the fragment in a plain activity, runs pending
 * transactions and idles the looper so that its view exists, then returns both the activity and
 * the dialog. `visibility()` reads one view's visibility. In mode 1 the listed tags select the
 * sections shown, while in mode 3 they select the sections hidden; the first test also checks that
 * the dismiss button removes the fragment.
 */
package com.hikvision.hikconnect.axiom2.add.qrcode.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.hikvision.hikconnect.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The "where is the QR code" tips dialog shows the sections its mode picks. */
@RunWith(RobolectricTestRunner::class)
class FindQRCodeTipsDialogFragmentTest {

    private fun show(mode: Int, tags: ArrayList<Int>?): Pair<AppCompatActivity, FindQRCodeTipsDialogFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = FindQRCodeTipsDialogFragment()
        dialog.arguments = Bundle().apply {
            putInt("key_model", mode)
            // A null `tags` leaves the `key_value` key out of the arguments altogether.
            tags?.let { putIntegerArrayList("key_value", it) }
        }
        dialog.show(activity.supportFragmentManager, "tips")
        // Commits the show transaction now, so the view exists before `requireView()` is called.
        activity.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        return activity to dialog
    }

    /**
     * `requireView()` throws if the dialog has no view, which fails the test.
     */
    private fun visibility(dialog: FindQRCodeTipsDialogFragment, id: Int) = dialog.requireView().findViewById<View>(id).visibility

    @Test
    fun whereIsTheQrCodeTipsShowOnlyTheChosenSections() {
        val (activity, dialog) = show(1, arrayListOf(3))
        assertEquals(View.VISIBLE, visibility(dialog, R.id.client_soft_title))
        assertEquals(View.VISIBLE, visibility(dialog, R.id.client_soft_message))
        assertEquals(View.GONE, visibility(dialog, R.id.device_title))
        assertEquals(View.GONE, visibility(dialog, R.id.dvr_nvr_message))

        dialog.requireView().findViewById<View>(R.id.btn_know_in_mask_captrue).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        // A null lookup by the tag "tips" means the button dismissed the dialog and the fragment
        // was removed.
        assertNull(activity.supportFragmentManager.findFragmentByTag("tips"))
    }

    @Test
    fun modeThreeHidesTheChosenSections() {
        val (_, dialog) = show(3, arrayListOf(1, 4))
        // With mode 3, the tags that made sections visible in mode 1 hide the device and DVR
        // titles, while the sections not listed stay visible.
        assertEquals(View.GONE, visibility(dialog, R.id.device_title))
        assertEquals(View.GONE, visibility(dialog, R.id.dvr_nvr_title))
        assertEquals(View.VISIBLE, visibility(dialog, R.id.mine_code_title))
        assertEquals(View.VISIBLE, visibility(dialog, R.id.client_soft_title))
    }
}

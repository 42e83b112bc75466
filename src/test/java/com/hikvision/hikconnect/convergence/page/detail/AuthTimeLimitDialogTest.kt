/*
 * Covers AuthTimeLimitDialog as a bottom sheet shown on a bare AppCompatActivity. show() attaches
 * it with the given arguments and collects each (type, limit) pair passed to onTimeSelected.
 * Picking a row reports the auth_type argument together with that row's limit, and then dismisses
 * the dialog. The tests show that missing arguments give type 0, and that cancel reports nothing.
 */
package com.hikvision.hikconnect.convergence.page.detail

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AuthTimeLimitDialogTest {

    /**
     * Returns the dialog together with the list its callback fills, so each call observes its own
     * picks.
     */
    private fun show(args: Bundle?): Pair<AuthTimeLimitDialog, MutableList<Pair<Int, AuthTimeLimit>>> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picked = mutableListOf<Pair<Int, AuthTimeLimit>>()
        val dialog = AuthTimeLimitDialog().apply {
            arguments = args
            onTimeSelected = { type, limit -> picked.add(type to limit) }
        }
        // showNow commits the fragment at once, so requireView works right after this call.
        dialog.showNow(host.supportFragmentManager, "auth_time_limit")
        return dialog to picked
    }

    @Test
    fun authTimeLimitSheetReportsThePickedPeriod() {
        // The auth_type value 3 is passed back unchanged as the first half of the reported pair.
        val (dialog, picked) = show(Bundle().apply { putInt("auth_type", 3) })
        val row = dialog.requireView().findViewById<TextView>(R.id.tv_item_four_hour)
        // The row's text is the string resource of FOUR_HOUR's label.
        assertEquals(dialog.getString(AuthTimeLimit.FOUR_HOUR.label), row.text.toString())
        row.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(3 to AuthTimeLimit.FOUR_HOUR), picked)
        // After the pick and an idle of the main looper, the dialog is no longer added, so picking
        // also dismisses it.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun missingArgumentsGiveTypeZeroAndCancelPicksNothing() {
        // With null arguments the reported type falls back to 0.
        val (dialog, picked) = show(null)
        dialog.requireView().findViewById<TextView>(R.id.tv_item_permanent).performClick()
        assertEquals(listOf(0 to AuthTimeLimit.PERMANENT), picked)

        // A second, separate dialog and list, so the cancel check is not mixed with the earlier
        // pick.
        val (second, none) = show(null)
        second.requireView().findViewById<TextView>(R.id.tv_cancel).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<Pair<Int, AuthTimeLimit>>(), none)
        // After cancel, either no dialog is left or it is no longer showing.
        assertNull(second.dialog?.takeIf { it.isShowing })
    }
}

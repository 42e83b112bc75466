/*
 * Runs ArmProcessPresenter against the rule's panel with a recording view and checks both the
 * panel's area states and what the view was told. View records finishing, the waiting-dialog state
 * and every toast, resource id or text, in one list. Each test calls arm, then waits on the view
 * until the presenter has answered.
 */
package com.hikvision.hikconnect.axiom2.main

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class ArmProcessPresenterTest {

    @get:Rule
    val session = PanelSession("Q00000031")
    private val panel = session.panel

    private class View : ArmProcessContract.View {
        var finished = false
        var waiting = false
        val toasts = mutableListOf<Any?>()
        override fun onArmFinished() { finished = true }
        override fun showWaitingDialog() { waiting = true }
        override fun showWaitingDialog(message: String?) { waiting = true }
        /**
         * Cleared on dismiss, so assertFalse on waiting checks no dialog is left open.
         */
        override fun dismissWaitingDialog() { waiting = false }
        override fun showToast(resId: Int) { toasts.add(resId) }
        override fun showToast(message: String?) { toasts.add(message) }
        override fun getContext(): Context? = ApplicationProvider.getApplicationContext()
    }

    @Before
    fun setUp() {
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(1, "Home"))
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(2, "Garage"))
    }

    /** The arm process stay-arms the chosen areas with the keypad code and ends when the panel took it */
    @Test
    fun armProcessJob() {
        val view = View()
        val presenter = ArmProcessPresenter(view, panel.serial, 1)
        // Stay mode with code 1234, for area 2 only.
        presenter.arm("stay", "1234", arrayListOf(2))
        session.waitUntil { view.finished }

        // Area 1 stays disarmed and area 2 is stay, in the order setUp added them.
        assertEquals(listOf("disarm", "stay"), panel.subsystems.map { it.arming })
        // Exactly one toast, the arm_success string id.
        assertEquals(listOf<Any?>(R.string.arm_success), view.toasts)
        assertFalse(view.waiting)
        assertFalse(presenter.isArming)
    }

    /** A wrong keypad code arms nothing: the process stays open with the panel's error shown */
    @Test
    fun wrongCodeArmsNothing() {
        val view = View()
        val presenter = ArmProcessPresenter(view, panel.serial, 1)
        // Away mode with code 0000, for area 1.
        presenter.arm("away", "0000", arrayListOf(1))
        session.waitUntil { view.toasts.isNotEmpty() }

        assertTrue(panel.subsystems.all { it.arming == "disarm" })
        // The process did not finish, so the screen stays open.
        assertFalse(view.finished)
        assertFalse(view.waiting)
    }
}

/*
 * Checks that `AddRepeaterPresenter` puts the panel in add mode with a repeater's serial and reads
 * back the add result. The nested `View` tracks success, failure and whether a waiting dialog is
 * still open. The test waits on the result through `session.waitUntil`, then compares the
 * presenter's `addInfo` with the repeaters stored on the panel.
 */
package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import axiompanel.PanelSession
import com.hikvision.hikconnect.axiom2.http.bean.AsyncAddModeReq
import com.hikvision.hikconnect.axiom2.http.bean.ConfigRepeaterInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddRepeaterPresenterTest {

    @get:Rule
    val session = PanelSession("Q00000026")
    private val panel = session.panel

    private class View : AddDeviceContract.View2 {
        var success = false
        var failed = false
        var reason: String? = null
        /**
         * Set by either `showWaitingDialog` overload and cleared by `dismissWaitingDialog`, so it
         * reflects the last dialog call.
         */
        var waiting = false
        override fun onAddSuccess() { success = true }
        override fun onAddFailed(reason: String?) { failed = true; this.reason = reason }
        override fun showWaitingDialog() { waiting = true }
        override fun showWaitingDialog(message: String?) { waiting = true }
        override fun dismissWaitingDialog() { waiting = false }
        override fun showToast(resId: Int) {}
        override fun showToast(message: String?) {}
        override fun getContext(): Context? = ApplicationProvider.getApplicationContext()
    }

    /** A repeater is put in add mode with its serial and the panel's add result is read */
    @Test
    fun addRepeaterJob() {
        val view = View()
        // `"ext1"` and `"Repeater"` are passed to the presenter exactly as given.
        val presenter = AddRepeaterPresenter(view, ApplicationProvider.getApplicationContext(), "ext1", "Repeater")
        presenter.startAdd(AsyncAddModeReq().apply { mode = "serialNo"; sequence = "R12345678" })
        session.waitUntil { view.success || view.failed }

        assertEquals(true, view.success)
        // Either no dialog was shown or the last call dismissed it; no dialog is left open after
        // the result.
        assertFalse(view.waiting)
        // The repeater in `addInfo` carries the same serial that was sent in `sequence`.
        assertEquals("R12345678", (presenter.addInfo as ConfigRepeaterInfo).Repeater?.seq)
        // Exactly one panel repeater has this serial, so the add did not enrol it twice.
        assertEquals(1, panel.extDevice.repeaters.count { it.seq == "R12345678" })
    }
}

/*
 * Checks that `AddDetectorPresenter` enrols a detector by serial on a panel held by the
 * `PanelSession` rule and then opens that zone's settings. The nested `View` records only the add
 * result, so the test can wait on it through `session.waitUntil`. `setUp` gives the panel area 1
 * before each add. After success, `openSettings()` starts the zone settings screen from the
 * activity built in the test, and that intent is read back through the activity's shadow.
 */
package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import axiompanel.AxiomPanelStandIn
import axiompanel.PanelSession
import com.hikvision.hikconnect.axiom2.http.bean.AsyncAddModeReq
import com.hikvision.hikconnect.axiom2.http.bean.ZoneItemConfigInfo
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddDetectorPresenterTest {

    @get:Rule
    val session = PanelSession("Q00000027")
    private val panel = session.panel

    /**
     * This fake view records only the success and failure callbacks; dialog and toast calls are
     * ignored, and the application context is returned for any context lookup.
     */
    private class View : AddDeviceContract.View {
        var success = false
        var failed = false
        var reason: String? = null
        override fun onAddSuccess() { success = true }
        override fun onAddFailed(reason: String?) { failed = true; this.reason = reason }
        override fun showWaitingDialog() {}
        override fun showWaitingDialog(message: String?) {}
        override fun dismissWaitingDialog() {}
        override fun showToast(resId: Int) {}
        override fun showToast(message: String?) {}
        override fun getContext(): Context? = ApplicationProvider.getApplicationContext()
    }

    @Before
    fun setUp() {
        panel.subsystems.add(AxiomPanelStandIn.Subsystem(1, "Area 1"))
    }

    /** A detector is enrolled by its serial on a new zone, whose settings then open */
    @Test
    fun addDetectorJob() {
        val view = View()
        // An activity is built here because `openSettings()` starts the next screen from this
        // context, and `nextStartedActivity` is read from its shadow.
        val context = Robolectric.buildActivity(AddDeviceActivity::class.java).setup().get()
        val presenter = AddDetectorPresenter(view, context, "ext1", null, null, null)
        // Serial-number mode carries the detector's serial in `sequence`, and its type becomes the
        // detector type extra checked below.
        presenter.startAdd(AsyncAddModeReq().apply { mode = "serialNo"; sequence = "D12345678"; deviceType = "magneticContact" })
        // Waits for either callback, so a failure ends the wait early instead of waiting out the
        // full timeout.
        session.waitUntil { view.success || view.failed }

        assertEquals(true, view.success)
        // `addInfo` must be a `ZoneItemConfigInfo` holding a non-null `Zone`; otherwise the cast
        // or `!!` throws.
        val zone = (presenter.addInfo as ZoneItemConfigInfo).Zone!!
        // Exactly one panel zone carries both this serial and the reported zone id, so the add
        // created one zone and the presenter reports the zone it created.
        assertEquals(1, panel.zones.count { it.seq == "D12345678" && it.id == zone.zoneID })

        presenter.openSettings()
        val opened: Intent = shadowOf(context).nextStartedActivity
        assertEquals(DefendZoneSettingListActivity::class.java.name, opened.component?.className)
        // The -1 default makes a missing zone id fail the check instead of matching by chance.
        assertEquals(zone.zoneID, opened.getIntExtra("zone_id_key", -1))
        assertEquals("magneticContact", opened.getStringExtra("detector_type_key"))
        assertEquals(true, opened.getBooleanExtra("from_add_device_key", false))
    }
}

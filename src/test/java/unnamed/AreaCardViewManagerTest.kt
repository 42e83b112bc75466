/*
 * Binds one AxiomSubsystem to a card from AreaCardViewManager and records what its buttons send to
 * a RecordingCardListener. Before binding, the panel is saved in DeviceManager under a fixed
 * serial, because the card reads that stored device; tearDown removes it again.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.axiom2.constant.SubStatusEnum
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home card list: an area card of a panel arms its area stay or away, a second tap on its state cancels, an alarming area offers its alarm. */
@RunWith(RobolectricTestRunner::class)
class AreaCardViewManagerTest {

    private val serial = "Q98765432"
    private val listener = RecordingCardListener()

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    private fun card(area: AxiomSubsystem, enable: Boolean = true): AreaViewHolder {
        val ext = DeviceInfoExt()
        ext.deviceInfo.deviceSerial = serial
        ext.deviceInfo.deviceSubCategory = "SCPPWA"
        ext.deviceInfo.status = 1
        ext.isEnable = enable
        DeviceManager.saveDevice(ext)
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val manager = AreaCardViewManager(listener, context)
        val holder = manager.onCreateViewHolder(FrameLayout(context))
        manager.onBindViewHolder(area, holder)
        return holder
    }

    @Test
    fun areaCardArmsAndCancels() {
        // The area passed here is stay-armed, so its stay button acts as cancel. The taps record
        // cancel:2 then away:2, where 2 is the id passed first.
        val holder = card(AxiomSubsystem(2, "Garage", SubStatusEnum.stay, null, serial, false, true))
        assertEquals("Garage", holder.nameView.text.toString())
        assertEquals("Stay armed", holder.statusView.text.toString())
        assertEquals(View.GONE, holder.alarmView.visibility)
        holder.stayView.performClick()
        holder.awayView.performClick()
        assertEquals(listOf("cancel:2", "away:2"), listener.taps)
    }

    @Test
    fun alarmingAreaOffersAlarmAndDisabledPanelOnlyReports() {
        // With the sixth argument true the area counts as alarming: the alarm button shows and the
        // stay button is hidden.
        val holder = card(AxiomSubsystem(1, "Hall", SubStatusEnum.away, null, serial, true, true))
        assertEquals(View.VISIBLE, holder.alarmView.visibility)
        assertEquals(View.GONE, holder.stayView.visibility)
        holder.alarmView.performClick()
        // The stored panel is disabled after binding, and the next tap reports only disabled, so
        // the enable state is read when the button is clicked.
        DeviceManager.getDevice(serial).local()!!.isEnable = false
        holder.alarmView.performClick()
        assertEquals(listOf("alarm:1", "disabled"), listener.taps)
    }
}

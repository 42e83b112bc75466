/*
 * Binds a recorder row through CameraListArmViewManager and checks its visibility and the
 * callbacks its taps reach. Each test saves an HIKNVR device with two channels into the global
 * DeviceManager, binds a DeviceSummaryItem and records taps in a RecordingCardListener. tearDown
 * removes the device again.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home card list: a recorder card's bottom row opens its channel list and switches its no-disturb; a disabled card's mask takes the tap. */
@RunWith(RobolectricTestRunner::class)
class CameraListArmViewManagerTest {

    private val serial = "N23456789"
    private val listener = RecordingCardListener()

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    private fun row(enable: Boolean): CameraListArmViewHolder {
        val ext = DeviceInfoExt()
        ext.deviceInfo.deviceSerial = serial
        ext.deviceInfo.deviceSubCategory = "HIKNVR"
        ext.deviceInfo.status = 1
        ext.isEnable = enable
        DeviceManager.saveDevice(ext)
        DeviceManager.saveCameras(serial, listOf(CameraInfoExt(serial, 1), CameraInfoExt(serial, 2)))
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The second constructor argument is null, so binding and the taps below must work without
        // it.
        val manager = CameraListArmViewManager(listener, null)
        val holder = manager.onCreateViewHolder(FrameLayout(context))
        manager.onBindViewHolder(DeviceSummaryItem(DeviceInfoEx(ext)), holder)
        return holder
    }

    @Test
    fun recorderRowOpensChannelsAndSwitchesNoDisturb() {
        val holder = row(true)
        // An enabled row hides both the mask and the top tag.
        assertEquals(View.GONE, holder.maskView.visibility)
        assertEquals(View.GONE, holder.topTagView.visibility)
        // The operate view reports the channel list first. The no-disturb icon is visible for this
        // recorder, and its tap adds the disturb entry.
        holder.operateView.performClick()
        assertEquals(View.VISIBLE, holder.nvrDisturbIv.visibility)
        holder.nvrDisturbIv.performClick()
        // The arm layout stays hidden for this recorder row.
        assertEquals(View.GONE, holder.armLayout.visibility)
        assertEquals(listOf("channels:$serial", "disturb:$serial"), listener.taps)
    }

    @Test
    fun disabledRowMaskReportsTap() {
        val holder = row(false)
        // With isEnable false the mask is shown. Its tap records only the disabled entry and
        // nothing else.
        assertEquals(View.VISIBLE, holder.maskView.visibility)
        holder.maskView.performClick()
        assertEquals(listOf("disabled"), listener.taps)
    }
}

/*
 * Binds a DeviceInfoEx wrapped in AxproSingleDeviceModel to a card from
 * AxproSingleDeviceViewManager. It checks the card's picture, its one-key alarm button and the
 * taps reported to a RecordingCardListener. Whether the alarm button shows depends on capabilities
 * in AlarmHostCache.alarmHostCaps, which a test fills and tearDown empties.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home card list: the card of the only AX Pro panel shows its picture, opens the panel and offers its one-key alarm. */
@RunWith(RobolectricTestRunner::class)
class AxproSingleDeviceViewManagerTest {

    private val listener = RecordingCardListener()

    @After
    fun tearDown() {
        AlarmHostCache.alarmHostCaps.clear()
    }

    private fun card(subCategory: String, online: Boolean): AxproSingleDeviceViewHolder {
        val ext = DeviceInfoExt()
        // The serial is Q plus the sub-category, so SCPPWA gives QSCPPWA, the value the taps
        // report.
        ext.deviceInfo.deviceSerial = "Q$subCategory"
        ext.deviceInfo.deviceSubCategory = subCategory
        ext.deviceInfo.version = "V1.2"
        ext.deviceInfo.status = if (online) 1 else 2
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val manager = AxproSingleDeviceViewManager(listener, context)
        val holder = manager.onCreateViewHolder(FrameLayout(context))
        manager.onBindViewHolder(AxproSingleDeviceModel(DeviceInfoEx(ext)), holder)
        return holder
    }

    @Test
    fun panelCardOpensPanelAndRaisesOneKeyAlarm() {
        // The cache key is serial, underscore and version, so QSCPPWA_V1.2 matches the card built
        // below. Its caps allow one-key alarm, so the button shows.
        AlarmHostCache.alarmHostCaps["QSCPPWA_V1.2"] = AlarmHostCap().apply {
            securityCPCap = AlarmHostCap.SecurityCPCap().apply { isSptOneKeyAlarm = true }
        }
        val holder = card("SCPPWA", true)
        assertEquals(R.drawable.ax_pro_device_detail, shadowOf(holder.deviceImage.drawable).createdFromResId)
        assertEquals(View.VISIBLE, holder.oneKeyAlarmView.visibility)
        holder.oneKeyAlarmView.performClick()
        holder.itemView.performClick()
        assertEquals(listOf("alarm:QSCPPWA", "device:QSCPPWA"), listener.taps)
    }

    @Test
    fun hybridPanelWithoutCachedCapsHasNoAlarmButton() {
        // No caps are cached for QSCPPHAPRO_V1.2, so the alarm button stays hidden, while the
        // sub-category alone picks the hybrid picture.
        val holder = card("SCPPHAPRO", true)
        assertEquals(R.drawable.ax_hybrid_pro_device_detail, shadowOf(holder.deviceImage.drawable).createdFromResId)
        assertEquals(View.GONE, holder.oneKeyAlarmView.visibility)
    }
}

/*
 * Checks EventMessageFilterActivity end to end over two saved devices, "Hall" and "Shop", with two
 * online channels each. saveCamera fills DeviceManager, and the activity then loads its rows off
 * the main thread. The test therefore polls the main looper until the list holds at least two
 * items. channelBox lays the list out and picks a channel's check box by the row's device name.
 * After the clicks, the completion button is expected to return RESULT_OK with a channel bean for
 * a single device and an empty alarm-type list.
 */
package com.hikvision.hikconnect.cameralist.msgFilter

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import com.hikvision.hikconnect.msg.api.filter.HcFilterChannelBean
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.R

/** The event message filter returns the channels checked in its channel list, of one device. */
@RunWith(RobolectricTestRunner::class)
class EventMessageFilterTest {

    /**
     * tearDown removes both serials from DeviceManager so later tests start without these devices.
     */
    private val serials = listOf("E11111111", "E22222222")

    @After
    fun tearDown() {
        serials.forEach { DeviceManager.removeDevice(it) }
    }

    /**
     * Saves one device plus cameras on channels 1 and 2, which become the two check boxes of that
     * device's row.
     */
    private fun saveCamera(serial: String, name: String) {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        device.deviceInfo.name = name
        device.deviceInfo.status = 1
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras(serial, listOf(
            CameraInfoExt(serial, 1).apply { status = 1 },
            CameraInfoExt(serial, 2).apply { status = 1 }
        ))
    }

    private fun channelBox(list: RecyclerView, serial: String, channel: Int): CheckBox {
        // The list is measured and laid out at a fixed 1080x1920 box before its children are read,
        // so getChildAt sees the rows bound at that size.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            val name = row.findViewById<TextView>(R.id.picker_device_name_tv).text.toString()
            // Rows are recognized by the name saved for each serial, "Hall" for the first and
            // "Shop" for the second; only rows present after layout are searched.
            if ((serial == serials[0] && name == "Hall") || (serial == serials[1] && name == "Shop")) {
                // The boxes sit in picker_channel_layout in channel order, so channel 1 is child 0
                // and channel 2 is child 1.
                return row.findViewById<LinearLayout>(R.id.picker_channel_layout).getChildAt(channel - 1) as CheckBox
            }
        }
        // Reached only when no laid-out row shows the device's name.
        throw AssertionError("no row of $serial")
    }

    @Test
    fun eventFilterReturnsCheckedChannelsOfOneDevice() {
        saveCamera(serials[0], "Hall")
        saveCamera(serials[1], "Shop")
        val intent = Intent(RuntimeEnvironment.getApplication(), EventMessageFilterActivity::class.java)
        val activity = Robolectric.buildActivity(EventMessageFilterActivity::class.java, intent).setup().get()
        lateinit var list: RecyclerView
        // Up to 100 rounds of idling with 20 ms pauses (about 2 s) wait for both device rows; if
        // they never appear, list stays unset and its first use throws.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            val view = activity.findViewById<PullToRefreshRecyclerView?>(R.id.cameralist_rv)
            if (view != null && (view.refreshableView?.adapter?.itemCount ?: 0) >= 2) {
                list = view.refreshableView!!
                break
            }
            Thread.sleep(20)
        }

        // First device channel 1 is checked, then two channels of the second device; the
        // assertions below show that picking on the second device clears the first device's box.
        channelBox(list, serials[0], 1).performClick()
        channelBox(list, serials[1], 1).performClick()
        channelBox(list, serials[1], 2).performClick()
        // Idling lets click handlers that were posted to the main looper run before the boxes are
        // read back.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(channelBox(list, serials[1], 2).isChecked)
        assertTrue(!channelBox(list, serials[0], 1).isChecked)

        activity.findViewById<TextView>(R.id.tv_message_event_filter_complete).performClick()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val channel = result.resultIntent.getSerializableExtra("EXTRA_SELECTED_CHANNEL") as HcFilterChannelBean
        assertEquals(serials[1], channel.deviceSerial)
        // Channel numbers come back as strings, in channel order.
        assertEquals(listOf("1", "2"), channel.channelNos)
        // No alarm type was chosen on this screen, so that extra is an empty list.
        assertTrue(result.resultIntent.getStringArrayListExtra("EXTRA_SELECTED_ALARM_TYPE")!!.isEmpty())
    }
}

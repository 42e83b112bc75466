/*
 * Binds one channel of a saved NVR to a card from CameraCardViewManager and checks its name,
 * offline mask, picture and labels. The labels come from three ChannelListCache collections: cloud
 * devices, unread summaries and supplement light modes, each matched by serial and channel number.
 * The device and its two cameras are saved in DeviceManager, and tearDown removes the device and
 * empties the three caches so that nothing carries over between tests.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.hikvision.hikconnect.http.CardUnreadMsgBean
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.http.bean.cloud.CloudDeviceInfo
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home card list: a channel card shows the channel's name, cloud storage, unread alarms and light; an offline one its offline picture. */
@RunWith(RobolectricTestRunner::class)
class CameraCardViewManagerTest {

    private val serial = "K23456789"

    private val listener = RecordingCardListener()

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
        ChannelListCache.cloudDevices.clear()
        ChannelListCache.primaryUnreadSummaries.clear()
        ChannelListCache.supplementLightModes.clear()
    }

    private fun card(online: Boolean): CameraCardViewHolder {
        val ext = DeviceInfoExt()
        ext.deviceInfo.deviceSerial = serial
        ext.deviceInfo.deviceSubCategory = "HIKNVR"
        ext.deviceInfo.status = if (online) 1 else 2
        DeviceManager.saveDevice(ext)
        // Two cameras are saved, so binding index 1 picks channel 2, named Yard. The cache entries
        // in the tests must be keyed to channel 2 for the card to show them.
        DeviceManager.saveCameras(serial, listOf(
            CameraInfoExt(serial, 1).apply { status = 1; cameraName = "Gate" },
            CameraInfoExt(serial, 2).apply { status = 1; cameraName = "Yard" }
        ))
        val device = DeviceInfoEx(ext)
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val manager = CameraCardViewManager(listener, context)
        val holder = manager.onCreateViewHolder(FrameLayout(context)) as CameraCardViewHolder
        manager.onBindViewHolder(CameraCardItem(device, device.cameraListObj[1]), holder)
        return holder
    }

    @Test
    fun channelCardShowsNameAndLabels() {
        // Each cache keys the channel differently: the cloud entry uses separate serial and
        // channelNo fields, the unread summary serial_2, and the light mode serial-2.
        ChannelListCache.cloudDevices.add(CloudDeviceInfo().apply { serial = this@CameraCardViewManagerTest.serial; channelNo = 2; status = 1 })
        ChannelListCache.primaryUnreadSummaries.add(CardUnreadMsgBean.Summary().apply { deviceSerial = "${serial}_2"; unreadCount = 3 })
        ChannelListCache.supplementLightModes["$serial-2"] = "irLight"

        val holder = card(true)
        assertEquals("Yard", holder.cameraNameText.text.toString())
        assertEquals(View.GONE, holder.offlineMask.visibility)
        assertEquals(R.drawable.ic_info_cloud_storage_video, shadowOf(holder.cloudIcon.drawable).createdFromResId)
        assertEquals("3", holder.unreadText1.text.toString())
        // With one unread count of 3, the first label shows it and the second stays hidden.
        assertEquals(View.GONE, holder.unreadText2.visibility)
        assertEquals(R.drawable.ir_supplement_light, shadowOf(holder.lightIcon.drawable).createdFromResId)
        assertEquals(View.VISIBLE, holder.bottomLayout.visibility)
    }

    @Test
    fun offlineChannelCardShowsOfflinePictureWithoutLabels() {
        ChannelListCache.cloudDevices.add(CloudDeviceInfo().apply { serial = this@CameraCardViewManagerTest.serial; channelNo = 2; status = 1 })
        // The cloud entry is present, yet an offline device hides the cloud icon and the whole
        // bottom row and shows the offline picture instead.
        val holder = card(false)
        assertEquals(View.VISIBLE, holder.offlineMask.visibility)
        assertEquals(R.drawable.image_default_picture_offline, shadowOf(holder.pictureView.drawable).createdFromResId)
        assertEquals(View.GONE, holder.cloudIcon.visibility)
        assertEquals(View.GONE, holder.bottomLayout.visibility)
    }
}

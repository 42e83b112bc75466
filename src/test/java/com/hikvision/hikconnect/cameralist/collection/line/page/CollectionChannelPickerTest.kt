/*
 * Drives the channel picker screen under Robolectric: device data is stored in DeviceManager, a
 * plain caller activity starts the picker, and the intent it started is polled from the caller's
 * shadow and used to build CollectionLineChannelListActivity. The first test ticks one channel and
 * confirms, and expects an OK result whose parcelled list holds just that channel. The second
 * opens the picker through CameraListService with a live channel and sends the intent through a
 * Parcel. It then expects that channel already checked and saved as a named group through the
 * confirm dialog. Both tests share one serial, and tearDown removes its device after each.
 */
package com.hikvision.hikconnect.cameralist.collection.line.page

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.sdk.arouter.CameraListService
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.cameralist.home.deviceListShown
import com.ys.devicemgr.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.CollectionLineManager
import unnamed.R

/** The group channel picker, opened by its route for a selection, returns the checked channels. */
@RunWith(RobolectricTestRunner::class)
class CollectionChannelPickerTest {

    /**
     * One serial for both tests, so tearDown can remove whatever either test saved under it.
     */
    private val serial = "G34567890"

    @After
    fun tearDown() {
        DeviceManager.removeDevice(serial)
    }

    @Test
    fun groupPickerReturnsCheckedChannels() {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        device.deviceInfo.name = "Shop"
        device.deviceInfo.status = 1
        DeviceManager.saveDevice(device)
        // Two channels, 1 and 3, both with status 1; they become checkbox children 0 and 1 of the
        // first row, so index 1 below is channel 3.
        DeviceManager.saveCameras(serial, listOf(CameraInfoExt(serial, 1).apply { status = 1 }, CameraInfoExt(serial, 3).apply { status = 1 }))

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The extra key is a prefix joined to the name with no separator, so it must match the
        // picker's key character for character.
        ARouter.getInstance().build("/cameralist/CollectionLineChannelListActivity")
            .withBoolean("com.hikvision.hikconnectEXTRA_LIST_TYPE", false)
            .navigation(caller)
        var intent: Intent? = null
        // The route may start its screen only after posted work runs, so the main looper is idled
        // and the caller polled up to 100 times, 20 ms apart (about two seconds), before the
        // assertion decides.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(caller).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        assertNotNull("the route opened no screen", intent)
        // The picker is built from the captured intent rather than started by the shadow, so its
        // extras are exactly what the route put in.
        val activity = Robolectric.buildActivity(CollectionLineChannelListActivity::class.java, intent).setup().get()
        // deviceListShown waits for rows and lays the list out, so getChildAt(0) returns the first
        // device row instead of null.
        val list = deviceListShown(activity, R.id.cameralist_rv)
        val channels = list.getChildAt(0).findViewById<LinearLayout>(R.id.picker_channel_layout)
        (channels.getChildAt(1) as CheckBox).performClick()
        // Idling runs any update the checkbox click posted before confirm reads the selection.
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<Button>(R.id.picker_confirm_btn).performClick()
        val result = shadowOf(activity)
        // Confirm finishes the picker with RESULT_OK and the checked pairs; only channel 3 is
        // expected because channel 1 was never ticked.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val picked = result.resultIntent
            .getParcelableArrayListExtra<SimpleDeviceCameraPair>("com.hikvision.hikconnectEXTRA_CHANNEL_SELECT_CHANNELLIST")!!
        assertEquals(listOf(serial to 3), picked.map { it.deviceSerial to it.channelNo })
    }

    @Test
    fun liveChannelsArriveCheckedAndAreKeptAsAGroup() {
        val device = DeviceInfoExt()
        device.deviceInfo.deviceSerial = serial
        device.deviceInfo.name = "Shop"
        device.deviceInfo.status = 1
        DeviceManager.saveDevice(device)
        DeviceManager.saveCameras(serial, listOf(CameraInfoExt(serial, 1).apply { status = 1 }, CameraInfoExt(serial, 3).apply { status = 1 }))

        // the live page asks to keep its channels (channel 3) as a group
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // loadCameraList receives the stored channel 3 as the live list; its callback is empty
        // because only the started intent is checked.
        ARouter.getInstance().navigation(CameraListService::class.java)
            .loadCameraList(caller, listOf(DeviceManager.getCamera(serial, 3).local()!!.cameraInfoEx)) { }
        var intent: Intent? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            intent = shadowOf(caller).nextStartedActivity
            if (intent != null) break
            Thread.sleep(20)
        }
        // the intent reaches the picker parcelled, as between activities on a phone
        val parcel = Parcel.obtain()
        // Writing the intent out and recreating it sends the extras through their Parcelable code,
        // which an in-process intent would skip.
        intent!!.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val sent = Intent.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        val activity = Robolectric.buildActivity(CollectionLineChannelListActivity::class.java, sent).setup().get()
        val list = deviceListShown(activity, R.id.cameralist_rv)
        val channels = list.getChildAt(0).findViewById<LinearLayout>(R.id.picker_channel_layout)
        // Channel 3, the second checkbox, must arrive checked from the live list without any tap.
        assertTrue((channels.getChildAt(1) as CheckBox).isChecked)

        activity.findViewById<Button>(R.id.picker_confirm_btn).performClick()
        // Confirming here opens a naming dialog instead of returning a result, and the latest
        // dialog is that one.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.channel_favorite_nameedit).setText("Shop front")
        dialog.findViewById<Button>(R.id.common_dialog_positive).performClick()
        // last with a name match picks the newest group, even if earlier groups share the name.
        val group = CollectionLineManager.getInstance().favorites.last { it.name == "Shop front" }
        assertEquals(listOf(serial to 3), group.favoriteItemList.map { it.deviceSerial to it.channelNo })
    }
}

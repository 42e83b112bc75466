/*
 * Checks which devices PlayLineChannelListPresenter puts into the live-play picker and how it
 * decides play permission. device() saves a device and its cameras into DeviceManager and wraps
 * them in DeviceInfoEx. PickerView hands the presenter a proxy view whose only answer is the
 * cloud-box switch. The tests call buildDataList with all devices and compare the rows it fills,
 * then flip the switch and build again. They also call hasPlayPermission after overwriting a
 * device's cameras.
 */
package com.hikvision.hikconnect.cameralist.play

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DeviceInfoInterface

@RunWith(RobolectricTestRunner::class)
class PlayLineChannelListPresenterTest {

    /**
     * Every serial the tests save; tearDown removes all of them.
     */
    private val serials = listOf("IPC0001", "CLOUD8", "CLOUD24", "EMPTY01")

    /** The page as the presenter sees it: only the cloud-box switch is read. */
    private class PickerView(var cloudBoxHidden: Boolean) {
        // A dynamic proxy implements the whole view contract; any call other than isCloudBoxHidden
        // fails the check with the method's name, so the test breaks if the presenter starts using
        // more of the view.
        val view = Proxy.newProxyInstance(
            PlayLineChannelListContract.View::class.java.classLoader,
            arrayOf(PlayLineChannelListContract.View::class.java)
        ) { _, method, _ ->
            check(method.name == "isCloudBoxHidden") { method.name }
            // The proxy reads the field on each call, so changing cloudBoxHidden between calls
            // changes the answer without a new presenter.
            cloudBoxHidden
        } as PlayLineChannelListContract.View
    }

    /**
     * Saves cameras 1..cameras; for cameras = 0 the range is empty, so the device is saved with no
     * cameras.
     */
    private fun device(serial: String, type: String, cameras: Int, shared: Boolean = false): DeviceInfoEx {
        val ext = DeviceInfoExt()
        ext.deviceInfo.deviceSerial = serial
        ext.deviceInfo.deviceType = type
        ext.deviceInfo.channelNumber = cameras
        ext.isShared = shared
        DeviceManager.saveDevice(ext)
        DeviceManager.saveCameras(serial, (1..cameras).map { CameraInfoExt(serial, it) })
        return DeviceInfoEx(ext)
    }

    @After
    fun tearDown() {
        serials.forEach { DeviceManager.removeDevice(it) }
    }

    @Test
    fun livePlayPicker_listsPlayableDevicesOnly() {
        val ipc = device("IPC0001", "HKIPC-X", 1)
        val firstGenBox = device("CLOUD8", "NVR-8-A-Cloud", 2)
        val otherBox = device("CLOUD24", "NVR-24-A-Cloud", 2)
        val empty = device("EMPTY01", "HKIPC-Y", 0)
        val view = PickerView(cloudBoxHidden = false)
        val presenter = PlayLineChannelListPresenter(view.view)
        val all = listOf<DeviceInfoInterface>(ipc, firstGenBox, otherBox, empty)

        val rows = ArrayList<Any>()
        // buildDataList appends rows to the list it is given rather than returning a new one.
        presenter.buildDataList(rows, all)
        // Only the first-generation cloud box stays; a device without channels gets no row.
        assertEquals(listOf<Any>(ipc, firstGenBox), rows)

        // With the cloud box hidden, the remaining cloud box also drops out and only the camera
        // device stays.
        view.cloudBoxHidden = true
        val rowsHidden = ArrayList<Any>()
        presenter.buildDataList(rowsHidden, all)
        assertEquals(listOf<Any>(ipc), rowsHidden)
        // The test expects a cap of 256 selectable channels in this state.
        assertEquals(256, presenter.maxSelectNum())
    }

    @Test
    fun sharedDeviceNeedsACameraWithRemotePlayPermission() {
        val presenter = PlayLineChannelListPresenter(PickerView(false).view)
        val shared = device("IPC0001", "HKIPC-X", 2, shared = true)
        // saveCameras here replaces the device's cameras with two that have remotePlayPermission
        // 0, so a shared device with no playable camera is refused.
        val noPlay = (1..2).map { CameraInfoExt("IPC0001", it).apply { remotePlayPermission = 0 } }
        DeviceManager.saveCameras("IPC0001", noPlay)
        assertFalse(presenter.hasPlayPermission(shared))

        // Only channel 2 carries permission 1, and that single camera is enough for the check to
        // pass.
        val onePlays = listOf(noPlay[0], CameraInfoExt("IPC0001", 2).apply { remotePlayPermission = 1 })
        DeviceManager.saveCameras("IPC0001", onePlays)
        assertTrue(presenter.hasPlayPermission(shared))
        // An unshared device with no cameras also passes.
        assertTrue(presenter.hasPlayPermission(device("EMPTY01", "HKIPC-Y", 0)))
    }
}

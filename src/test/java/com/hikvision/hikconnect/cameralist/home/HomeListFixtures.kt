package com.hikvision.hikconnect.cameralist.home

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.robolectric.shadows.ShadowLooper

/** Stores the online device [serial] named [name] with its online [channels] (number to name); the test removes it. */
fun saveOnlineDevice(serial: String, name: String, vararg channels: Pair<Int, String>) {
    val device = DeviceInfoExt()
    device.deviceInfo.deviceSerial = serial
    device.deviceInfo.name = name
    device.deviceInfo.status = 1
    DeviceManager.saveDevice(device)
    DeviceManager.saveCameras(serial, channels.map { (no, label) -> CameraInfoExt(serial, no).apply { status = 1; cameraName = label } })
}

/** The device list [listId] of [main] (the home tab's, a picker's) once it shows rows, laid out on a phone screen. */
fun deviceListShown(main: Activity, listId: Int): RecyclerView {
    val list: RecyclerView = main.findViewById<PullToRefreshRecyclerView>(listId).refreshableView!!
    for (i in 0 until 100) {
        ShadowLooper.idleMainLooper()
        if ((list.adapter?.itemCount ?: 0) > 0) break
        Thread.sleep(20)
    }
    list.measure(0, 0)
    list.layout(0, 0, 1080, 1920)
    return list
}

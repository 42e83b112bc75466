package com.hikvision.hikconnect.cameralist.home.card2

import android.content.Context
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.BaseMultiItemAdapter
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import unnamed.CameraChannel
import unnamed.AxproSingleDeviceModel
import unnamed.CameraCardData
import unnamed.DeviceCardData
import unnamed.DeviceInfoBaseTask
import unnamed.DeviceInfoInterface
import unnamed.DeviceInfoWrapper

/** Every row's item of the home card list, in row order. */
fun BaseMultiItemAdapter<*>.items(): List<Any?> = getItems()

/** The device a row of the home card list shows; none for a plain row. */
fun deviceOfItem(item: Any?): DeviceInfoInterface? = when (item) {
    is DeviceInfoInterface -> item
    is CameraCardData -> item.iDeviceInfo
    is DeviceCardData -> item.deviceInfo
    is DeviceInfoWrapper -> item.iDeviceInfo
    is AxproSingleDeviceModel -> item.deviceInfo
    is DeviceInfoBaseTask -> item.deviceInfo
    else -> null
}

/** The row of the device [serial]; -1 when no row shows it. */
fun BaseMultiItemAdapter<*>.indexOfSerial(serial: String): Int = getItems().indexOfFirst { deviceOfItem(it)?.deviceSerial == serial }

/** Live play from a card of a page that may be closed already ([context] null): then nothing plays. */
fun LivePlayService.playLiveAt(context: Context?, camera: CameraChannel, list: List<CameraChannel?>?, flag: Boolean, index: Int) {
    if (context != null) playLiveAt(context, camera, list, flag, index)
}

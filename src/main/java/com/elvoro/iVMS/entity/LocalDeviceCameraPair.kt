package com.elvoro.iVMS.entity

import com.hikvision.hikconnect.sdk.pre.model.camera.SimpleDeviceCameraPair

/** The pair of a camera of a device kept on the phone: found by the device's database id. */
class LocalDeviceCameraPair(deviceDbId: Long, channelNo: Int, channelType: Int) :
    SimpleDeviceCameraPair(null, deviceDbId, channelNo, channelType)

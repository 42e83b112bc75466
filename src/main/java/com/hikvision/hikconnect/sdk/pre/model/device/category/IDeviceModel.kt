package com.hikvision.hikconnect.sdk.pre.model.device.category

/** A kind of device with its pictures: the list icon, the large icon and the detail picture. */
interface IDeviceModel {
    val drawable1ResId: Int
    val drawable2ResId: Int
    val detailDrawableResId: Int
}

package com.hikvision.hikconnect.sdk.arouter.reactnative

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** Opens the React Native pages of device settings and keeps the share QR codes those pages show in step. */
interface ReactNativeRouterService : IProvider {

    /** The alarm-remind page of channel [channelNo] of [deviceSerial]; [isArming] 1 when the device is armed. */
    fun toAlarmRemindPage(
        isFromLive: Boolean,
        isShared: Boolean,
        context: Context,
        deviceSerial: String,
        channelNo: Int,
        isArming: Int
    )

    /** The face library management page of the DVR [deviceSerial]. */
    fun toDvrFaceManage(context: Context, deviceSerial: String)

    /** A share QR code of group [groupId] was changed: it expires at [expireAt] and admits [userLimit] users. */
    fun shareQRCodeUpdate(groupId: String, expireAt: Long, userLimit: Int)

    /** The share QR code of group [groupId] was deleted. */
    fun shareQRCodeDelete(groupId: String)
}

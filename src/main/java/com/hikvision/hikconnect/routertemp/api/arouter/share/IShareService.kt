/*
 * Declares device-sharing actions that other modules reach through ARouter, including a share
 * count and saving a Bitmap with a Boolean result.
 */
package com.hikvision.hikconnect.routertemp.api.arouter.share

import android.app.Activity
import android.graphics.Bitmap
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 设备分享模块的公开路由能力
 */
interface IShareService : IProvider {

    fun getShareCount(): Int

    fun saveShareImage(bitmap: Bitmap): Boolean

    fun shareDevice(activity: Activity, serial: String, content: String)

    fun shareToUser(activity: Activity, serial: String, shareCode: String)
}

/*
 * Bridges share features of the app to React Native under the name returned by getName, and each
 * method is called from JS independently. Navigation methods take the top or current activity and
 * route through ARouter to share screens. N+1 permission methods call Axiom2ReactService and turn
 * its callback result into a WritableMap that resolves the promise. Device queries read locally
 * cached data from DeviceManager. The India prompt methods read and write state kept in
 * SharePromptManager, so a value set by setTransferModalAtIndia is what getTransferModalAtIndia
 * later returns.
 */
package com.hikvision.hikconnect.reactnative.bridge

import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.hikvision.hikconnect.reactnative.common.withBoolean
import com.hikvision.hikconnect.reactnative.common.withInt
import com.hikvision.hikconnect.reactnative.common.withString
import com.hikvision.hikconnect.routertemp.api.arouter.share.IShareService
import com.hikvision.hikconnect.sdk.arouter.Axiom2ReactService
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.devicemgr.DeviceManager
import unnamed.AppHelpers
import unnamed.ActivityStack
import unnamed.AppLogger
import unnamed.SharePromptManager

class HcIpcShareBizModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {


    /**
     * 跳转二维码详情页面
     */
    @ReactMethod
    fun jumpToQrcodeShareDetail(groupId: String, code: String) {
        AppLogger.logDebug(
            "ShareQR",
            "gotoShareQRCodeDetailPage  goToTemporaryQRPage group=$groupId, qrcode=$code "
        )
        // With no top activity, or no registered IShareService, the safe calls skip navigation and
        // the JS call does nothing, with no error reported.
        ActivityStack.getInstance().topActivity()?.run {
            ARouter.getInstance().navigation(IShareService::class.java)
                    ?.shareDevice(this, groupId, code)
        }
    }

    /**
     * 跳转二维码分享页面
     *
     */
    @ReactMethod
    fun generateQRCodeWithGroupId(group: String, qrcode: String) {
        AppLogger.logDebug(
            "ShareQR",
            "generateQRCodeWithGroupId  goToTemporaryQRPage group=$group, qrcode=$qrcode "
        )
        // Same path as jumpToQrcodeShareDetail, but it ends in shareToUser instead of shareDevice.
        ActivityStack.getInstance().topActivity()?.run {
            ARouter.getInstance().navigation(IShareService::class.java)
                    ?.shareToUser(this, group, qrcode)
        }
    }


    /**
     * 获取所有N+1权限子项
     *
     * @param deviceId 设备序列号
     * @param promise promise
     */
    @ReactMethod
    fun getAllAXSharePermissionCapWithSerialNo(deviceId: String, promise: Promise) {
        // The promise is resolved only inside the service callback. A null success becomes false,
        // and the permission dictionary is sent as a JSON string, so JS must parse it.
        ARouter.getInstance().navigation(Axiom2ReactService::class.java)
                .queryShareInfo(deviceId) {
                    val writableMap = Arguments.createMap()
                            .withBoolean("success", it.success ?: false)
                            .withString(
                                    "axSharePermissonDic",
                                    JsonUtils.toJson(it.axSharePermissonDic)
                            )
                    promise.resolve(writableMap)
                }
    }

    /**
     * 共享N+1子系统
     *
     * @param deviceId 设备序列号
     * @param email 用户邮箱
     * @param phone 用户电话
     * @param sharePermission 共享权限
     * @param promise promise
     */
    @ReactMethod
    fun modifyAXSharePermissionCapWithSerialNo(
            deviceId: String,
            email: String?,
            phone: String?,
            sharePermission: String?,
            promise: Promise
    ) {
        val writableMap = Arguments.createMap()
        // A null permission resolves rather than rejects, with success false, and the service is
        // never called.
        if (sharePermission == null) {
            writableMap.putBoolean("success", false)
            promise.resolve(writableMap)
            return
        }
        ARouter.getInstance().navigation(Axiom2ReactService::class.java)
                .shareWithAx2(deviceId, email, phone, sharePermission) {
                    // The map created before the request is filled in only when the callback
                    // arrives.
                    writableMap.putBoolean("success", it.success ?: false)
                    promise.resolve(writableMap)
                }
    }

    /**
     * 获取单个N+1主机分享权限的情况
     *
     * @param deviceId 设备序列号
     * @param email 用户邮箱
     * @param phone 用户电话
     * @param promise promise
     */
    @ReactMethod
    fun homeGetAXSharePermissonInfoWithSerialNo(
            deviceId: String,
            email: String?,
            phone: String?,
            promise: Promise
    ) {
        ARouter.getInstance().navigation(Axiom2ReactService::class.java)
                .shareAx2Info(deviceId, email, phone) {
                    // A missing user id becomes 0, so JS cannot tell it apart from a real id of 0.
                    // Both collections are sent as JSON strings.
                    val writableMap = Arguments.createMap()
                            .withBoolean("success", it.success ?: false)
                            .withInt("userID", it.userId ?: 0)
                            .withString(
                                    "axSharePermissonDic",
                                    JsonUtils.toJson(it.axSharePermissonDic)
                            )
                            .withString(
                                    "subSystemArr",
                                    JsonUtils.toJson(it.subSystemArr)
                            )
                    promise.resolve(writableMap)
                }
    }

    /**
     * 是否是太阳能的IPC
     *
     * @param serial 设备序列号
     * @param promise promise
     */
    @ReactMethod
    fun isSolarIPC(serial: String, promise: Promise) {
        // A device missing from the local cache, or a null flag, yields false. The promise always
        // resolves with a boolean and never rejects.
        val result = DeviceManager.getDevice(serial)
                .local().takeIf { AppHelpers.isNotNull(it) }?.isSolarIPC ?: false
        promise.resolve(result)
    }

    /**
     * 跳转分享接收列表页面
     *
     * @param serialNo 设备序列号
     * @param extPermission 请求的权限
     */
    @ReactMethod
    fun modifyInviteCompletedSerialNo(serialNo: String, extPermission: String) {
        AppLogger.logDebug("extPermission", extPermission)
        // Uses the module's current activity rather than the activity stack. When it is null the
        // call is dropped.
        currentActivity
                ?.let {
                    // CLEAR_TOP with SINGLE_TOP reuses an existing list screen and finishes
                    // activities above it instead of stacking a second copy. The serial and
                    // permission are passed through unchanged.
                    ARouter.getInstance().build("/share/ShareReceiveListActivity")
                            .withFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            )
                            .withString("com.hikvision.hikconnect.EXTRA_DEVICE_ID", serialNo)
                            .withString(
                                    "com.hikvision.hikconnect.EXTRA_REQUSET_PERMISSIOM",
                                    extPermission
                            )
                            .navigation(it)
                }
    }

    /**
     * 获取当前是否有印度的分享权限弹窗
     *
     * @param promise promise
     */
    @ReactMethod
    fun getShareRelationPromptAtIndia(promise: Promise) {
        // A non-empty errCode is handed to handleRelationPrompt, which supplies the value the
        // promise resolves with. A null or empty errCode rejects with a Throwable that has no
        // message.
        SharePromptManager.fetchRelationPrompt(2) { errCode ->
            if (!TextUtils.isEmpty(errCode)) {
                SharePromptManager.handleRelationPrompt(errCode!!) { promise.resolve(it) }
            } else {
                promise.reject(Throwable())
            }
        }
    }

    /**
     * 变更分享权限弹窗状态
     *
     * @param hasModal 是否有弹窗
     * @param promise promise
     */
    @ReactMethod
    fun setTransferModalAtIndia(hasModal: Boolean, promise: Promise) {
        // The flag lives on the shared SharePromptManager, so it outlasts this call. The promise
        // always resolves with true.
        SharePromptManager.transferModalAtIndia = hasModal
        promise.resolve(true)
    }

    /**
     * 获取当前分享权限弹窗状态
     *
     * @param promise promise
     */
    @ReactMethod
    fun getTransferModalAtIndia(promise: Promise) {
        promise.resolve(SharePromptManager.transferModalAtIndia)
    }

    /**
     * 打开二维码分享预览页面
     */
    @ReactMethod
    fun showQrcodeShareView(groupId: String, code: String) {
        // Navigates without an activity context and passes only the code as an extra.
        ARouter.getInstance()
            .build("/hc_share/qr/preview")
            .withString("com.hikvision.hikconnectEXTRA_SHARE_QR_QR_CODE_STRING", code)
            .navigation()
    }

    @ReactMethod
    fun getCamerasBySerials(readableArray: ReadableArray, promise: Promise) {
        // Only an empty input rejects. Input where no serial matches resolves with an empty map.
        val list = readableArray.toArrayList()
        if (list.isEmpty()) {
            promise.reject(Exception("cant not find the device!"))
            return
        }

        val result = Arguments.createMap()

        list.forEach {
            // Every entry must be a string, or this cast throws and the promise is never settled.
            val serial = it as String
            val deviceInfo = DeviceManager.getDevice(serial).local()
            // Serials not found locally, or whose model is not IPC, are skipped without adding a
            // key.
            if (deviceInfo == null || deviceInfo.getDeviceModel() != DeviceModel.IPC) {
                return@forEach
            }

            val cameraInfos = deviceInfo.deviceInfoEx.cameraInfos
            // An IPC with no cameras gets no key either, so every key present maps to a non-empty
            // array.
            if (cameraInfos.isEmpty()) {
                return@forEach
            }

            val channelArray = Arguments.createArray()

            cameraInfos.forEach { cameraInfo ->
                val channelMap = Arguments.createMap()
                channelMap.putString("deviceSerial", cameraInfo.deviceSerial)
                channelMap.putString("cameraName", cameraInfo.cameraName)
                // Channel numbers are sent as strings. For example, serial "A" with channels 1 and
                // 2 gives {"A": [{deviceSerial, cameraName, channelNo: "1"}, {…, channelNo:
                // "2"}]}.
                channelMap.putString("channelNo", cameraInfo.channelNo.toString())
                channelArray.pushMap(channelMap)
            }

            // A duplicate serial in the input replaces its earlier entry under the same key.
            result.putArray(serial, channelArray)
        }

        promise.resolve(result)
    }

    /**
     * JS looks the module up by this exact string, so changing it breaks every caller.
     */
    override fun getName(): String = "HCShareBriage"

}

package com.hikvision.hikconnect.reactnative.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.react.bridge.Arguments
import com.hikvision.hikconnect.sdk.arouter.reactnative.ReactNativeRouterService
import com.videogo.ezhybridnativesdk.EZReactContextManager

/**
 * The React Native pages of device settings (on the React Native host, HCBaseReactActivity), and the
 * share QR code changes the Flutter share pages report, handed on to the React Native side as events.
 */
@Route(path = "/reactnative/router/service")
class ReactNativeRouterServiceImpl : ReactNativeRouterService {

    override fun init(context: Context?) {
    }

    override fun toAlarmRemindPage(
        isFromLive: Boolean,
        isShared: Boolean,
        context: Context,
        deviceSerial: String,
        channelNo: Int,
        isArming: Int
    ) {
        val intent = BaseReactIntent.Builder().biz(BIZ_DEVICE_SETTING).entry("AlarmRemind").create(context)
        intent.putExtra("isFromLive", isFromLive)
        intent.putExtra("isShared", isShared)
        intent.putExtra("deviceSerial", deviceSerial)
        intent.putExtra("channelNo", channelNo)
        intent.putExtra("isArming", isArming)
        start(context, intent)
    }

    override fun toDvrFaceManage(context: Context, deviceSerial: String) {
        val intent = BaseReactIntent.Builder().biz(BIZ_DEVICE_SETTING).entry("DvrFaceManage").create(context)
        intent.putExtra("deviceSerial", deviceSerial)
        start(context, intent)
    }

    override fun shareQRCodeUpdate(groupId: String, expireAt: Long, userLimit: Int) {
        val params = Arguments.createMap()
        params.putString("groupId", groupId)
        params.putDouble("expireAt", expireAt.toDouble())
        params.putInt("userLimit", userLimit)
        EZReactContextManager.sendEvent("shareQRCodeUpdate", params)
    }

    override fun shareQRCodeDelete(groupId: String) {
        val params = Arguments.createMap()
        params.putString("groupId", groupId)
        EZReactContextManager.sendEvent("shareQRCodeDelete", params)
    }

    companion object {
        /** The React Native bundle of the device setting pages. */
        const val BIZ_DEVICE_SETTING = "HCDeviceSetting"

        /** Starts [intent]; from a context that is not an activity, in a new task. */
        fun start(context: Context, intent: Intent) {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}

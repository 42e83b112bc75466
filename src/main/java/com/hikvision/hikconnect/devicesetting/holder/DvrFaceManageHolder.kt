/*
 * Adds a DVR face-management row that appears when the device reports face DVR support. Tapping it
 * opens the face-management screen through ReactNativeRouterService for the device's serial.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.sdk.arouter.reactnative.ReactNativeRouterService
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt

import io.reactivex.disposables.CompositeDisposable

import unnamed.DeviceSettingContext
import unnamed.R
import unnamed.SettingHolderType

@SettingHolderType(SettingType.TYPE_DVR_FACE_MANAGE)
class DvrFaceManageHolder(
    containerLayout: View,
    settingContext: DeviceSettingContext?,
    disposables: CompositeDisposable?
) : AbstractSettingHolder(containerLayout, settingContext, disposables) {
    private var faceLayout: View? = null

    override fun bindView() {
        if (checkSupported()) {
            setItemVisible(true)
            // Only the inner face layout gets the click listener, not the whole container.
            faceLayout?.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    override fun findViews() {
        faceLayout = findView(R.id.dvr_face_layout)
    }

    override fun getLayoutRes() = R.layout.layout_device_setting_dvr_face

    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        if (ext == null) return false
        // Support is a flag that must equal exactly 1; a device info without one hides the row.
        return ext.deviceSupport.supportFaceDVR == 1
    }

    override fun onClick(v: View?) {
        val activity = settingContext?.activity
        val ext = settingContext?.deviceInfo
        // Without an activity or device info, the tap is ignored.
        if (activity == null || ext == null) {
            return
        }

        val reactNativeService = ARouter.getInstance()
            .navigation(ReactNativeRouterService::class.java)
        // The serial is taken from deviceInfoEx rather than from the DeviceInfoExt itself.
        reactNativeService.toDvrFaceManage(activity, ext.deviceInfoEx.deviceSerial)
    }

}

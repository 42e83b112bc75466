/*
 * Adds an entrance-door row that, when tapped, calls the entrance-guard service's openDoorRecord
 * for the device serial. The row is shown only for online entrance-door models other than the
 * password-free model.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.sdk.arouter.EntranceGuardService
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup

import io.reactivex.disposables.CompositeDisposable

import unnamed.DeviceSettingContext
import unnamed.R
import unnamed.SettingHolderType

/**
 * 门禁密码
 */
@SettingHolderType(SettingType.TYPE_ENTRANCE_MODIFY_PASSWORD)
class EntrancePasswordHolder(
    containerLayout: View,
    settingContext: DeviceSettingContext?,
    disposables: CompositeDisposable?
) : AbstractSettingHolder(containerLayout, settingContext, disposables) {

    override fun bindView() {
        if (checkSupported()) {
            setItemVisible(true)
            containerView.setOnClickListener(this)
        } else {
            setItemVisible(false)
        }
    }

    /**
     * Left empty because the row needs no child views; the whole container handles the click.
     */
    override fun findViews() {
    }

    override fun getLayoutRes() = R.layout.layout_device_setting_entrance_password

    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        if (ext == null) return false
        if (!ext.isOnline) return false
        if (!DeviceModelGroup.ENTRANCE_DOOR.isBelong(ext.deviceModel)) return false
        // The password-free entrance door belongs to the entrance-door group but is excluded here.
        if (ext.deviceModel == DeviceModel.PASSWORD_FREE_ENTRANCE_DOOR) return false

        return true

    }

    override fun onClick(v: View) {
        val deviceInfoExt = settingContext?.deviceInfo ?: return
        // Both the device info and the activity are needed before routing; if either is missing,
        // the tap does nothing.
        val activity = settingContext?.activity ?: return

        ARouter.getInstance().navigation(EntranceGuardService::class.java)
            .openDoorRecord(activity, deviceInfoExt.deviceSerial)
    }

}

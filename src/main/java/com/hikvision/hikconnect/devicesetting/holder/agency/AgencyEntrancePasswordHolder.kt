/*
 * Defines the agency entrance password setting row, which shouldShow hides in every case by
 * returning false. If the row were shown, refreshState would set its visibility from the
 * permission check and make the whole row clickable. A click opens the EntranceGuardService door
 * record screen for the current activity and serial.
 */
package com.hikvision.hikconnect.devicesetting.holder.agency

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.sdk.arouter.EntranceGuardService
import io.reactivex.disposables.CompositeDisposable
import unnamed.SettingHolderType
import unnamed.DeviceSettingContext
import unnamed.R

/**
 * desc： 门禁密码
 */
@SettingHolderType(SettingType.TYPE_AGENCY_ENTRANCE_MODIFY_PASSWORD)
class AgencyEntrancePasswordHolder(
    containerLayout: View,
    deviceSettingContext: DeviceSettingContext?,
    disposable: CompositeDisposable?
) :
    BaseAgencySettingHolder(containerLayout, deviceSettingContext, disposable) {

    override fun findViews() {

    }

    /**
     * 修改门禁密码隐藏
     */
    override fun shouldShow(): Boolean {
        // Returns false unconditionally, so the row stays hidden whatever the device type or
        // permission.
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_device_setting_entrance_password
    }

    override fun refreshState() {
        if (hasPermission()) {
            updateVisibility(true)
            containerView.setOnClickListener(this)
        } else {
            updateVisibility(false)
        }
    }

    override fun onClick(v: View) {
        // Nothing happens unless both the activity and the serial are non-null.
        deviceContext?.activity?.let {
            deviceContext?.deviceSerial?.let { serial ->
                ARouter.getInstance().navigation(
                    EntranceGuardService::class.java
                ).openDoorRecord(it, serial)
            }
        }
    }


}

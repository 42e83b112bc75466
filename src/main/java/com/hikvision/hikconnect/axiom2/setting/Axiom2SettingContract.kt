package com.hikvision.hikconnect.axiom2.setting

import unnamed.BaseView
import unnamed.DeviceInfo2
import unnamed.ListEntry
import unnamed.SettingItem

/** The device settings home: what its presenter asks of the screen. */
interface Axiom2SettingContract {

    interface View : BaseView {
        /** Shows the panel's header: picture, name, model, serial, version. */
        fun showDeviceInfo(info: DeviceInfo2)

        /** The device info changed (hosting state): the rows that depend on it are redrawn. */
        fun updateDeviceInfo(deviceInfo: DeviceInfo2)

        /** Shows [optionList], the groups each followed by their child rows. */
        fun setOptionList(optionList: MutableList<ListEntry>)

        /**
         * Shows the setting groups the presenter built, each group followed by its child rows
         * (the list is shown expanded).
         */
        fun showSettingList(list: MutableList<SettingItem>) {
            val rows: MutableList<ListEntry> = ArrayList()
            for (item in list) {
                rows.add(item)
                rows.addAll(item.subItems)
            }
            setOptionList(rows)
        }

        /** Deletes the device after the arm, online, ownership and confirmation checks. */
        fun checkAndDeleteDevice(isArmed: Boolean)

        /** The device is offline: the offline prompt is shown. */
        fun showOfflinePrompt()

        fun showUpgradeTips(isCountLimit: Boolean, isForceUpgrade: Boolean, deviceArmStatus: Int)

        /** 0 disabled, 1 enabled, 3 query failed, 4 querying. */
        fun setLineStatus(status: Int)

        fun setDeviceName(deviceName: String)

        /**
         * Asks the user to authorize the installer or the group service on the device. A screen
         * without such a prompt keeps this default, which shows nothing.
         */
        fun showAuthorizePrompt(hasInstaller: Boolean, isShared: Boolean, groupPushStatus: Int) {}
    }
}

/** 1 while the presenter's device is hosted (handed to a service provider), else 0. */
val Axiom2SettingPresenter.hostingStatus: Int
    get() = if (deviceInfo?.isHosted == true) 1 else 0

/*
 * Declares the alarm-host operations that callers reach through ARouter's IProvider lookup. One
 * group opens pages: messages, settings, list, wizard, log, arm, preview, delete and share.
 * Another group shows fragments inside a caller's Fragment or FragmentManager. A third sets alarm
 * flags, the timeout, sound and the host name. Page-opening calls take a DeviceInfo3, while the
 * fragment-display calls take a DeviceInfoEx. Many calls accept a nullable Context, and this
 * contract does not fix what an implementation does with null.
 */
package com.hikvision.hikconnect.sdk.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx

import unnamed.DeviceInfo3

/**
 * AlarmHostService
 *
 * 报警主机相关接口
 */
interface AlarmHostService : IProvider {

    /**
     * Both the Context and alarmType may be null.
     */
    fun openAlarmMessage(context: Context?, tabPage: Int, alarmType: String?)

    /**
     * 打开远程撤防设置页
     */
    fun openAlarmSetting(context: Context?, deviceInfo: DeviceInfo3)

    /**
     * 清空所有报警主机缓存
     */
    fun clearAlarmCache()

    /**
     * getAlarmHostFragment
     */
    fun getAlarmHostFragment(): Fragment?

    fun showAlarmHostFragment(gotoTabID: Int, manager: FragmentManager?)

    /**
     * 报警主机列表页
     */
    fun openAlarmHostList(context: Context)

    /**
     * 添加报警主机入口
     */
    fun openAlarmHostWizard(context: Context)

    /**
     * Hosts the info view from a Fragment with a DeviceInfoEx, unlike openAlarmHostDetail, which
     * takes a nullable Context and a DeviceInfo3.
     */
    fun showAlarmHostInfo(fragment: Fragment, withType: DeviceInfoEx)

    fun bindAlarmHost(context: Context?, deviceID: String)

    /**
     * refresh alarm host devices
     */
    fun refreshAlarmHost(context: Context)

    fun setAlarmEnabled(context: Context, enable: Boolean)

    fun setAlarmSwitch(context: Context?, isOpenSwitch: Boolean, pushSwitch: Boolean, cameraAlarm: Boolean)

    /**
     * 是否点击报警消息进来
     */
    fun isAlarmIntent(intent: Intent?): Boolean

    fun setAlarmTimeout(context: Context?, user: Int, padding: Int)

    fun setAlarmSound(context: Context?, sound: Boolean)

    /**
     * 是否已绑定报警主机
     */
    fun isAlarmHostBound(context: Context): Boolean

    /**
     * 更改报警主机名称
     * @param context context
     * @param newName new host name
     */
    fun renameAlarmHost(context: Context?, newName: String?)

    fun showAlarmHostDetail(fragment: Fragment, withType: DeviceInfoEx)

    fun openAlarmHostDetail(context: Context?, deviceInfo: DeviceInfo3)

    fun openAlarmLog(context: Context)

    fun openAlarmArm(context: Activity, id: Int, uuId:String)

    fun openAlarmPreview(context: Activity, bundle: Bundle, requestCode: Int)

    fun openAlarmPage(activity: Activity, deviceId: String, id: Int)

    /**
     * Takes the same nullable Context and DeviceInfo3 pair as openAlarmHostShare below.
     */
    fun openAlarmDelete(context: Context?, ax2: DeviceInfo3)

    fun openAlarmHostShare(context: Context?, ax2: DeviceInfo3)

    fun openAlarmHostSettings(context: Context?, id: Int, isSetting: Boolean)
    
    /**
     * Unlike showAlarmHostFragment, which gets only a tab ID, this passes the selected
     * DeviceInfoEx and an Int named add; the manager may be null.
     */
    fun showDeviceAlarmFragment(fragmentManager: FragmentManager?, selectDevice: DeviceInfoEx, add: Int)
}

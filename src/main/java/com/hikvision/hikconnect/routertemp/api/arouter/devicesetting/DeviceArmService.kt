/*
 * Declares arm-state operations for devices keyed by serial, reached through ARouter. There are
 * two listener kinds: ArmActionListener, registered without a serial, and ArmStateListener,
 * attached per serial. Each add or register call has a matching remove or unregister that callers
 * should pair with it.
 */
package com.hikvision.hikconnect.routertemp.api.arouter.devicesetting

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRArmState
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRDeviceArmState
import unnamed.ArmActionListener
import unnamed.ArmStateListener

/**
 * 设备布防模块的公开路由能力
 */
interface DeviceArmService : IProvider {

    fun isArmed(deviceSerial: String): Boolean

    fun registerArmListener(listener: ArmActionListener)

    fun unregisterArmListener(listener: ArmActionListener)

    fun addArmCallback(deviceSerial: String, listener: ArmStateListener)

    fun removeArmCallback(deviceSerial: String, listener: ArmStateListener)

    fun queryArmState(deviceSerial: String, activity: FragmentActivity, callback: (NVRArmState) -> Unit)

    /**
     * The result is nullable, so callers must handle null.
     */
    fun getDeviceArmState(deviceSerial: String): NVRDeviceArmState?

    fun disarmDevice(deviceSerial: String)
}

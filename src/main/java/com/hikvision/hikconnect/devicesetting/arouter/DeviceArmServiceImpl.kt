/*
 * Exposes a device's arm state by working on the shared DeviceArmProcessor singleton and its
 * static collections, instead of keeping any state of its own. Subscribers are stored per serial
 * as weak references in armSubscribers, and action listeners are stored in armListeners. Each
 * change to either collection happens inside synchronized(DeviceArmProcessor.instance), so any
 * other code that touches them should lock on that same object. init registers an
 * ArmStateResetListener on the device list loader, which ties state resets to device list loads.
 */
package com.hikvision.hikconnect.devicesetting.arouter

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.devicesetting.subsystem.DeviceArmActionDialog
import com.hikvision.hikconnect.routertemp.api.arouter.devicesetting.DeviceArmService
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRArmState
import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRDeviceArmState
import com.ys.devicemgr.DeviceManager

import java.lang.ref.WeakReference

import unnamed.ArmActionListener
import unnamed.ArmStateListener
import unnamed.ArmStateResetListener
import unnamed.DeviceArmProcessor

@Route(path = "/devicesetting/arm/action/service")
class DeviceArmServiceImpl : DeviceArmService {
    override fun disarmDevice(deviceSerial: String) {
        DeviceArmProcessor.instance.clearArmState(deviceSerial)
    }

    /**
     * The callback is held only through a WeakReference, so the caller must keep its own strong
     * reference or the subscription can quietly disappear after garbage collection. Adding the
     * same callback twice creates two entries, and removeArmCallback removes only one of them per
     * call.
     */
    override fun addArmCallback(deviceSerial: String, callback: ArmStateListener) {
        synchronized(DeviceArmProcessor.instance) {
            val reference = WeakReference(callback)
            var list = DeviceArmProcessor.armSubscribers[deviceSerial]
            if (list == null) {
                list = ArrayList()
                DeviceArmProcessor.armSubscribers[deviceSerial] = list
            }
            list.add(reference)
            val state = DeviceArmProcessor.armStates[deviceSerial]
            // Any cached state, even one marked invalid, is delivered at once on the calling
            // thread while the lock is held. A refresh is then queued only when the state is
            // missing or invalid.
            if (state != null) {
                callback.onArmStateChanged(state)
            }
            // Missing or outdated state: query it again
            if (state == null || state.invalid) {
                DeviceArmProcessor.ContentSendTask(deviceSerial).enqueue(DeviceArmProcessor.taskExecutor)
            }
        }
    }

    override fun getDeviceArmState(deviceSerial: String): NVRDeviceArmState? {
        return DeviceArmProcessor.instance.getArmState(deviceSerial)
    }

    override fun queryArmState(deviceSerial: String, activity: FragmentActivity, callback: (NVRArmState) -> Unit) {
        DeviceArmActionDialog(deviceSerial, callback).show(activity.supportFragmentManager, null)
    }

    override fun isArmed(deviceSerial: String): Boolean = DeviceArmProcessor.instance.isArmed(deviceSerial)

    override fun registerArmListener(listener: ArmActionListener) {
        synchronized(DeviceArmProcessor.instance) {
            DeviceArmProcessor.armListeners.add(listener)
        }
    }

    override fun init(context: Context?) {
        DeviceManager.getListLoader<Any, Any>().registerListener(ArmStateResetListener())
    }

    /**
     * Entries are matched by comparing each referent with the callback. Entries whose referent has
     * already been collected are not removed here, and a serial with no list is ignored.
     */
    override fun removeArmCallback(deviceSerial: String, callback: ArmStateListener) {
        synchronized(DeviceArmProcessor.instance) {
            val list = DeviceArmProcessor.armSubscribers[deviceSerial]
            if (list != null) {
                DeviceArmProcessor.armSubscribers[deviceSerial] = list
                val found = list.firstOrNull { it.get() == callback }
                if (found != null) {
                    list.remove(found)
                }
            }
        }
    }

    override fun unregisterArmListener(listener: ArmActionListener) {
        synchronized(DeviceArmProcessor.instance) {
            DeviceArmProcessor.armListeners.remove(listener)
        }
    }

}

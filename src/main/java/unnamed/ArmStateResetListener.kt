/*
 * When a device-list load starts, calls invalidateArmState with null, then enqueues one
 * ContentSendTask on the shared task executor for each key in the arm-state cache.
 */
package unnamed

import com.hikvision.hikconnect.routertemp.api.model.nvrarm.NVRDeviceArmState
import com.ys.devicemgr.loader.DeviceListListener

class ArmStateResetListener : DeviceListListener {

    override fun onLoadDeviceStart() {
        super.onLoadDeviceStart()
        DeviceArmProcessor.invalidateArmState(null)
        // Copying the keys under the lock lets the loop below lock once per key instead of for the
        // whole pass.
        val keys = synchronized(DeviceArmProcessor) { ArrayList(DeviceArmProcessor.armStateCache.keys) }

        keys.forEach { key ->
            synchronized(DeviceArmProcessor) {
                val nvrArmState: NVRDeviceArmState? = DeviceArmProcessor.armStateCache[key]
                DeviceArmProcessor.ContentSendTask(key).enqueue(DeviceArmProcessor.taskExecutor)
            }
        }
    }
}

/*
 * Reports receipt of a push call by logging an AppPushCallReceiveEvent through YsLog, filling in
 * the device's version, type and sharing state from the locally held DeviceInfoExt and the current
 * network type.
 */
package unnamed

import android.os.Message

import com.hikvision.hikconnect.log.dclog.event.AppPushCallReceiveEvent
import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.model.DeviceInfoExt
import com.ys.yslog.YsLog

class PushCallReportHandler(livePlayController: LivePlayController) : LivePlayComponent(livePlayController) {

    /**
     * Returns false for every message, so this component handles none.
     */
    override fun handleMessage2(index: Int, msg: Message): Boolean {
        return false
    }

    fun reportPushCallReceive(
        pushEventType: Int,
        messageId: String,
        deviceSerial: String,
        errorCode: String
    ) {
        // The local() result is cast to DeviceInfoExt, so a null or other-typed value throws here
        // before anything is logged.
        val deviceExt: DeviceInfoExt = DeviceManager.getDevice(deviceSerial)
            .local() as com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
        val hardwareCode = AppContextHolder.getInstance().hardwareCode
        val version = deviceExt.deviceInfo.version
        val deviceType = deviceExt.deviceInfo.deviceType
        val isShare = if (deviceExt.isShared) 1 else 0
        // Maps the network name to a number, e.g. "4G" gives 4 and "Wifi" gives 1; any other
        // string gives 0.
        val networkType = when (HostIpResolver.getNetworkType(context)) {
            "2G" -> 2
            "5G" -> 5
            "3G" -> 3
            "4G" -> 4
            "Wifi" -> 1
            else -> 0
        }

        YsLog.log(
            AppPushCallReceiveEvent(
                hardwareCode, null,
                pushEventType,
                0,
                messageId,
                deviceSerial,
                version,
                deviceType,
                isShare,
                networkType,
                1,
                0,
                errorCode
            )
        )
    }
}

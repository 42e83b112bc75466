/*
 * Answers a single Flutter method, getAlarmHostList, with a list of maps built from the device
 * manager's current devices whose model belongs to the alarm-host group. Any other method is
 * answered as not implemented. The init and native-to-Flutter hooks do nothing, and one lazily
 * created instance serves the channel.
 */
package unnamed

import android.content.Context
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.ys.devicemgr.DeviceManager

/** The alarm channel: the pages list the account's alarm panels (serial and name). */
class AlarmChannelPlugin private constructor() : ChannelHandler {

    override fun getChannelName(): String = CHANNEL_NAME

    override fun init(context: Context) {
    }

    override fun setNative2FlutterMethod(hcNative2FlutterMethod: FlutterChannelApi.HcNativeToFlutterMethod) {
    }

    override fun onMethodCall(call: MethodCall2, result: FlutterChannelApi.MethodResult) {
        when (call.method) {
            "getAlarmHostList" -> {
                result.success(DeviceManager.getDevice()
                    .filter { DeviceModelGroup.ALARM_HOST.isBelong(it.deviceModel) }
                    .map { mapOf("deviceSerial" to it.deviceSerial, "deviceName" to it.deviceInfo.name) })
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        const val CHANNEL_NAME = "hc_alarm_method_channel"

        @JvmStatic
        val instance: AlarmChannelPlugin by lazy { AlarmChannelPlugin() }
    }
}

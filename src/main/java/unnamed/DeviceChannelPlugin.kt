/*
 * Answers the Flutter side's calls on one named channel. For "getDeviceInfo", the device serial
 * sent as the call's argument is looked up in the local device store, and the device's serial,
 * name, type, version, online and shared state go back as a map. Any other method is reported as
 * not implemented. The plugin is one instance, made on first use.
 */
package unnamed

import android.content.Context
import com.ys.devicemgr.DeviceManager

/** The device channel: the pages read a device of the account (by serial) from the device store. */
class DeviceChannelPlugin private constructor() : ChannelHandler {

    override fun getChannelName(): String = CHANNEL_NAME

    override fun init(context: Context) {
    }

    override fun setNative2FlutterMethod(hcNative2FlutterMethod: FlutterChannelApi.HcNativeToFlutterMethod) {
    }

    override fun onMethodCall(call: MethodCall2, result: FlutterChannelApi.MethodResult) {
        when (call.method) {
            "getDeviceInfo" -> {
                val deviceSerial = call.arguments as? String
                // A null or empty argument, or a serial the store doesn't hold, ends in an error
                // that names the serial. An argument that isn't a String reads as null, which
                // gives "no device null".
                val device = if (deviceSerial.isNullOrEmpty()) null else DeviceManager.getDevice(deviceSerial).local()
                if (device == null) {
                    result.error(CHANNEL_NAME, "no device $deviceSerial", null)
                    return
                }
                result.success(mapOf(
                    "deviceSerial" to device.deviceSerial,
                    "deviceName" to device.deviceInfo.name,
                    "deviceType" to device.deviceInfo.deviceType,
                    "version" to device.deviceInfo.version,
                    "isOnline" to device.isOnline,
                    "isShared" to device.isShared))
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        const val CHANNEL_NAME = "hc_device_method_channel"

        @JvmStatic
        val instance: DeviceChannelPlugin by lazy { DeviceChannelPlugin() }
    }
}

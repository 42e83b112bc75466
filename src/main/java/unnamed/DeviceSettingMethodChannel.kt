/*
 * Answers Flutter method calls on the device-setting channel with data from DeviceManager.
 * getChannelList validates a deviceSerial argument, then builds a list of channel maps (serial,
 * channel and device names, online state, channel number) from DeviceManager.getCamera().
 * getRadarLinkedDevice returns one such map for a given serial and channel, and
 * updateRadarLinkChannelInfo posts a refresh event. Every branch reports to the result exactly
 * once, with errors tagged by TAG and unknown methods answered as not implemented; init and
 * setNative2FlutterMethod do nothing.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.hikvision.hikconnect.sdk.eventbus.DeviceSettingInfoRefreshEvent
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.ys.devicemgr.DeviceManager
import org.greenrobot.eventbus.EventBus

object DeviceSettingMethodChannel : ChannelHandler {

    /**
     * Returns the object itself, giving callers an instance accessor for the singleton.
     */
    val instance get() = this

    private const val TAG = "DeviceSettingPlugin"

    override fun onMethodCall(call: ChannelMethodCall, result: FlutterChannelApi.MethodResult) {
        Log.d(TAG, "method:" + call.method)
        Log.d(TAG, "arguments:" + call.arguments)
        when (call.method) {
            "getChannelList" -> {
                val arguments = call.arguments
                val map =
                    arguments as? Map<*, *> ?: return result.error(TAG, "arguments is null", null)
                if (map.isNullOrEmpty()) return result.error(TAG, "arguments is null", null)
                // as? String yields null both for a missing key and for a non-string value, so
                // both report "deviceSerial is null".
                val deviceSerial = map["deviceSerial"] as? String ?: return result.error(TAG, "deviceSerial is null", null)
                if (deviceSerial.isEmpty()) return result.error(TAG, "deviceSerial is empty", null)
                val list = mutableListOf<Any>()
                DeviceManager.getCamera().forEach {
                    // Cameras without device info are skipped, as are all channels of AXIOM
                    // devices.
                    val deviceInfo = it.deviceInfoExt as DeviceInfoExt? ?: return@forEach
                    if (DeviceModelGroup.AXIOM.isBelong(deviceInfo.deviceModel)) {
                        return@forEach
                    }
                    // VIS channels with channel info are listed only when their signal status is 1
                    if (DeviceModelGroup.VIS.isBelong(deviceInfo.deviceModel)) {
                        val channelInfo = it.cameraInfo.deviceChannelInfo
                        if (channelInfo != null && channelInfo.signalStatus != 1) {
                            return@forEach
                        }
                    }
                    list.add(
                        mapOf(
                            "deviceSerial" to deviceInfo.deviceSerial,
                            "channelName" to it.cameraInfo.cameraName,
                            "deviceName" to deviceInfo.deviceInfo.name,
                            "onlineStatus" to it.cameraInfo.isOnline,
                            "channelId" to it.channelNo
                        )
                    )
                }
                return result.success(list)
            }
            "getRadarLinkedDevice" -> {
                val arguments = call.arguments
                val map =
                    arguments as? Map<*, *> ?: return result.error(TAG, "arguments is null", null)
                if (map.isNullOrEmpty()) return result.error(TAG, "arguments is null", null)
                val deviceSerial = map["deviceSerial"] as? String ?: return result.error(TAG, "deviceSerial is null", null)
                // channelId must arrive as an Int; a value decoded as another numeric type fails
                // this cast and is reported as null.
                val channelId = map["channelId"] as? Int ?: return result.error(TAG, "channelId is null", null)
                if (deviceSerial.isEmpty()) return result.error(TAG, "deviceSerial is empty", null)
                // Serial and device name in the reply come from the device record, the rest from
                // the channel record.
                val device = DeviceManager.getDevice(deviceSerial).local()
                val channelInfo = DeviceManager.getCamera(deviceSerial,channelId).local()
                return result.success(
                        mapOf(
                                "deviceSerial" to device.deviceSerial,
                                "channelName" to channelInfo.cameraInfo.cameraName,
                                "channelId" to channelInfo.channelNo,
                                "deviceName" to device.deviceInfo.name,
                                "onlineStatus" to channelInfo.cameraInfo.isOnline,
                        )
                )
            }
            "updateRadarLinkChannelInfo" -> {
                // Broadcasts DeviceSettingInfoRefreshEvent to EventBus subscribers, then answers the call.
                EventBus.getDefault().post(DeviceSettingInfoRefreshEvent())
                result.success(null)
            }
            else -> {
                Log.d(TAG, "do else")
                result.notImplemented()
            }
        }
    }

    override fun init(context: Context) {
    }

    override fun setNative2FlutterMethod(hcNative2FlutterMethod: FlutterChannelApi.HcNativeToFlutterMethod) {
    }

    /**
     * The Flutter side must open a channel with this exact name for its calls to reach
     * onMethodCall.
     */
    override fun getChannelName() = "hc_device_setting_method_channel"
}

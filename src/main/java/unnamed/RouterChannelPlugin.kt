/*
 * Answers the router pages' Flutter channel calls from the router record kept on this phone,
 * looked up by the call's macAddress argument. getRouterInfo returns that record's fields as a
 * map, and setRouterName writes a new name into the record and saves it. Any other method name
 * gets notImplemented.
 */
package unnamed

import android.content.Context
import com.hikvision.hikconnect.hikrouter.device.data.impl.RouterDeviceRepository

/**
 * The router pages' channel: they read the router kept on this phone (by MAC address) and keep the
 * name the user gives it.
 */
class RouterChannelPlugin private constructor() : ChannelHandler {

    override fun getChannelName(): String = CHANNEL_NAME

    override fun init(context: Context) {
    }

    override fun setNative2FlutterMethod(hcNative2FlutterMethod: FlutterChannelApi.HcNativeToFlutterMethod) {
    }

    override fun onMethodCall(call: MethodCall2, result: FlutterChannelApi.MethodResult) {
        // Arguments that are not a map leave args and macAddress null, so both branches look up a
        // null MAC.
        val args = call.arguments as? Map<*, *>
        val macAddress = args?.get("macAddress") as? String
        when (call.method) {
            "getRouterInfo" -> {
                val router = RouterDeviceRepository.getDeviceInfoLocal(macAddress).local()
                // The channel name serves as the error code.
                if (router == null) {
                    result.error(CHANNEL_NAME, "no router $macAddress", null)
                    return
                }
                result.success(mapOf(
                    "deviceSerial" to router.deviceSerial,
                    "model" to router.model,
                    "macAddress" to router.macAddress,
                    "softVersion" to router.soft_ver,
                    "hardVersion" to router.hard_ver,
                    "routerName" to router.routerName,
                    "onlineStatus" to router.onlineStatus,
                    "guideDone" to router.guideDone))
            }
            "setRouterName" -> {
                val router = RouterDeviceRepository.getDeviceInfoLocal(macAddress).local()
                val name = args?.get("routerName") as? String
                // A missing router and a missing name give the same error, so the caller cannot
                // tell them apart.
                if (router == null || name == null) {
                    result.error(CHANNEL_NAME, "arguments is null", null)
                    return
                }
                // The record is changed only after both checks pass, so a failed call saves
                // nothing.
                router.routerName = name
                RouterDeviceRepository.saveDeviceInfo(router).local()
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        const val CHANNEL_NAME = "hc_router_method_channel"

        /**
         * The constructor is private, so this lazily built object is the only instance.
         */
        @JvmStatic
        val instance: RouterChannelPlugin by lazy { RouterChannelPlugin() }
    }
}

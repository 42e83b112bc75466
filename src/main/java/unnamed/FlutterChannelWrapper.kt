/*
 * Forwards each call to the MethodChannel, turning the channel's answer callbacks into calls on
 * FlutterChannelApi.MethodResult.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel

/** The native-to-Flutter caller of one channel: calls go out on the engine's MethodChannel. */
class FlutterChannelWrapper(private val channel: MethodChannel) : FlutterChannelApi.HcNativeToFlutterMethod {

    override fun invokeMethod(method: String, arguments: Any?, result: FlutterChannelApi.MethodResult?) {
        // With no result to answer, the call goes out without a callback, so Flutter's reply is
        // dropped.
        if (result == null) {
            channel.invokeMethod(method, arguments)
            return
        }
        // Each of the channel's three answers is passed unchanged to the caller's result.
        channel.invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(value: Any?) = result.success(value)

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) =
                result.error(errorCode, errorMessage, errorDetails)

            override fun notImplemented() = result.notImplemented()
        })
    }
}

package unnamed

import android.content.Context

/**
 * A handler of one Flutter method channel (a "channel plugin"): the bridge opens the channel by its name
 * on each engine, gives the handler the native-to-Flutter caller and routes Flutter's calls to it.
 */
interface ChannelHandler {

    fun getChannelName(): String

    fun init(context: Context)

    fun setNative2FlutterMethod(hcNative2FlutterMethod: FlutterChannelApi.HcNativeToFlutterMethod)

    fun onMethodCall(call: MethodCall2, result: FlutterChannelApi.MethodResult)

    /** Entry of the bridge's router: hands the call to onMethodCall. */
    fun handleMethodCall(call: MethodCall2, result: FlutterChannelApi.MethodResult) {
        onMethodCall(call, result)
    }
}

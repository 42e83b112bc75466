package unnamed

/** The app's side of a Flutter method channel: answers to Flutter, and calls from native into Flutter. */
interface FlutterChannelApi {

    /** The answer to one call from Flutter. */
    interface MethodResult {
        fun success(result: Any?)

        fun error(code: String?, message: String?, details: Any?)

        fun notImplemented()
    }

    interface Result : MethodResult

    /** Calls a method of the Flutter side of a channel; its answer comes back to result. */
    interface HcNativeToFlutterMethod {
        fun invokeMethod(method: String, arguments: Any?, result: MethodResult?)
    }
}

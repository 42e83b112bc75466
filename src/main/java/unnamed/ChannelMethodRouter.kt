/*
 * Bridges Flutter platform-channel calls to ChannelHandler objects: each incoming MethodCall is
 * rewrapped as a MethodCall2 with the same method and arguments, and the handler's success, error
 * and notImplemented replies are passed unchanged to the Flutter result.
 */
package unnamed

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.CopyOnWriteArrayList

object ChannelMethodRouter {
    /**
     * Copy-on-write list, so callers iterating it see a stable snapshot while others add or remove
     * handlers; nothing in this object reads it.
     */
    val handlers = CopyOnWriteArrayList<ChannelHandler>()

    @JvmStatic
    fun forwardCall(
        handler: ChannelHandler,
        originalCall: MethodCall,
        originalResult: MethodChannel.Result
    ) {
        val method = originalCall.method
        val arguments = originalCall.arguments
        // Each reply reaches originalResult exactly as the handler gives it, so the handler must
        // answer at most once, as Flutter's Result requires.
        handler.handleMethodCall(
            MethodCall2(method, arguments),
            object : FlutterChannelApi.MethodResult {
                override fun success(result: Any?) {
                    originalResult.success(result)
                }

                override fun error(code: String?, message: String?, details: Any?) {
                    originalResult.error(code, message, details)
                }

                override fun notImplemented() {
                    originalResult.notImplemented()
                }
            }
        )
    }

    /** Entry used by the Flutter page host for each channel's calls; same as forwardCall. */
    @JvmStatic
    fun handleMethodCall(
        handler: ChannelHandler,
        originalCall: MethodCall,
        originalResult: MethodChannel.Result
    ) = forwardCall(handler, originalCall, originalResult)
}

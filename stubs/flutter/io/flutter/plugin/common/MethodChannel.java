// Stand-in for the Flutter engine's MethodChannel (io.flutter.plugin.common): a named channel on a
// BinaryMessenger. Calls and answers are passed as objects: a call is a MethodCall, an answer is a
// MethodChannel.Envelope (success or error) or null (not implemented), as the engine's codec would carry them.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** Sends a call to the other side of the channel; its answer comes back to the callback. */
    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> deliver(reply, callback));
    }

    /** Registers the handler of incoming calls, or removes it with null. */
    public void setMethodCallHandler(final MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            final MethodCall call = (MethodCall) message;
            try {
                handler.onMethodCall(call, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(Envelope.success(result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(Envelope.error(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                reply.reply(Envelope.error("error", e.getMessage(), null));
            }
        });
    }

    /** Hands an answer that came back over the messenger to a Result. */
    public static void deliver(Object reply, Result callback) {
        if (reply == null) {
            callback.notImplemented();
        } else {
            Envelope envelope = (Envelope) reply;
            if (envelope.isSuccess) {
                callback.success(envelope.result);
            } else {
                callback.error(envelope.errorCode, envelope.errorMessage, envelope.errorDetails);
            }
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** A success or error answer, as the engine's method codec carries it. */
    public static final class Envelope {
        public final boolean isSuccess;
        public final Object result;
        public final String errorCode;
        public final String errorMessage;
        public final Object errorDetails;

        private Envelope(boolean isSuccess, Object result, String errorCode, String errorMessage, Object errorDetails) {
            this.isSuccess = isSuccess;
            this.result = result;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }

        static Envelope success(Object result) {
            return new Envelope(true, result, null, null, null);
        }

        static Envelope error(String code, String message, Object details) {
            return new Envelope(false, null, code, message, details);
        }
    }
}

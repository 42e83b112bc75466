// Stand-in for the Flutter engine's BinaryMessenger (io.flutter.plugin.common): there is no Dart side here,
// so messages travel as plain objects (MethodCall in, a reply envelope out) instead of encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sends a message on a channel; the handler registered there answers through the callback. */
    void send(String channel, Object message, BinaryReply callback);

    /** Registers (or, with null, removes) the handler of a channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        /** Called once with the answer, or with null when nobody handles the channel or the method. */
        void reply(Object reply);
    }
}

package unnamed

/**
 * An intercom call event of a device, posted on the EventBus by the call push: 2 the call (or talk)
 * ended, 3 the call was answered (on this or another phone).
 */
class VideoIntercomEvent(val deviceId: String?, val eventType: Int)

package unnamed

/**
 * Devices whose use was switched off (isOffline false) or that went offline (isOffline true),
 * posted on the EventBus.
 */
class CallStatusEvent(val isOffline: Boolean, val deviceIds: List<String>)

package unnamed

/**
 * Posted on the EventBus when a SaaS message was handled or read: its push status, its id (empty
 * when not known) and whether it was accepted.
 */
class PushStatusEvent(val pushStatus: Int, val msgId: String, val accepted: Boolean)

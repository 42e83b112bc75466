package unnamed

/** Posted on the EventBus to tell subscribers which index (tab, page) was chosen. */
class IndexEvent(val index: Int)

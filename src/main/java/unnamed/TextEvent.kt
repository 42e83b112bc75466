package unnamed

/** An event carrying one piece of text, sent through an EventSink. */
class TextEvent(val text: String)

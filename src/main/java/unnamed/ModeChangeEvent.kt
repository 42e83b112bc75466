package unnamed

/** Posted on the event bus when the panel home switches its mode (1, 2 or 3, as the verify actions ask). */
class ModeChangeEvent(val mode: Int)

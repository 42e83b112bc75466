package unnamed

/** The bridge's name for the tracker that receives analytics reports. */
typealias EventReporter = EventTracker

package unnamed

/** The coroutines flow collector under its short name. */
typealias nub<T> = kotlinx.coroutines.flow.FlowCollector<T>

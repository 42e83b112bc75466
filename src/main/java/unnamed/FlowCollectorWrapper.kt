package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Abstract, so subclasses supply the members of FlowCollector.
 */
abstract class FlowCollectorWrapper<T> : FlowCollector<T>

package unnamed

/**
 * Abstract, so subclasses supply the members of nub.
 */
abstract class FlowCollectorWrapper<T> : nub<T>

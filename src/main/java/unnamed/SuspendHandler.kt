package unnamed

/** A marker for blocks that run in a suspending context. */
interface SuspendHandler

package unnamed

/**
 * Base of the helpers that register receivers on a context.
 */
open class ContextHelper

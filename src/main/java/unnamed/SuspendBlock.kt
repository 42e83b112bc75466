/*
 * Declares a generic SuspendBlock that implements SuspendHandler and has no body.
 */
package unnamed

class SuspendBlock<T> : SuspendHandler

/*
 * A single shared no-argument callback whose invocation does nothing.
 */
package unnamed

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}

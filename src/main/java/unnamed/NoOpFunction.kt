/*
 * A shared singleton that does nothing, for places that need a () -> Unit callback.
 */
package unnamed

object NoOpFunction: (() -> Unit) {

    override fun invoke() {}
}

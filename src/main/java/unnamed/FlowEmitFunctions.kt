/*
 * Holds FlowCollector.emit as a plain function of collector, value and continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

internal object FlowEmitFunctions {
    @Suppress("UNCHECKED_CAST")
    val emitFunction = FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}

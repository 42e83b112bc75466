package unnamed

import kotlin.coroutines.Continuation

internal object FlowEmitFunctions {
    @Suppress("UNCHECKED_CAST")
    val emitFunction = nub<Any?>::emit as Function3<nub<Any?>, Any?, Continuation<Unit>, Any?>
}

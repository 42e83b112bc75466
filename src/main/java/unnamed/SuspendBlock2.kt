/*
 * Declares SuspendBlock2, a generic class typed as a kotlinx.coroutines FlowCollector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class SuspendBlock2<T> : FlowCollector

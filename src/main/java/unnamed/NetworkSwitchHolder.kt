/*
 * Holds one NetworkSwitchInterceptor, created on first access under a lock so that concurrent
 * callers share it.
 */
package unnamed

import hik.common.os.networkswitch.interceptor.NetworkSwitchInterceptor
import kotlin.LazyThreadSafetyMode

object NetworkSwitchHolder {
    val interceptor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        NetworkSwitchInterceptor()
    }
}

/*
 * Posted to the UI thread by SirenControlAsyncRunnable, it hands the BaseException to the
 * listener, if any.
 */
package unnamed

import com.hikvision.hikconnect.network.restful.exception.BaseException

class SirenControlErrorRunnable(
    val parent: SirenControlAsyncRunnable,
    val error: BaseException,
) : Runnable {
    override fun run() = parent.listener?.run { this.onError(error) } ?: Unit
}

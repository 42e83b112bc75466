/*
 * UI-thread success step for SirenControlAsyncRunnable; it reports Null.INSTANCE tagged
 * From.REMOTE, or does nothing without a listener.
 */
package unnamed

import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null

class SirenControlResultRunnable(
    val parent: SirenControlAsyncRunnable,
) : Runnable {
    override fun run() = parent.listener?.run { this.onResult(Null.INSTANCE, From.REMOTE) } ?: Unit
}

/*
 * Supplies a Handler on the network manager's error thread, starting that thread before reading
 * its looper.
 */
package unnamed

import android.os.Handler
import com.hikvision.hikconnect.network.util.NetworkManager
import kotlin.jvm.internal.Lambda

class NetworkHandlerProvider(val manager: NetworkManager) : Lambda<Handler>(0), Function0<Handler> {
    override fun invoke(): Handler {
        manager.errorHandler.start()
        return Handler(manager.errorHandler.looper)
    }
}

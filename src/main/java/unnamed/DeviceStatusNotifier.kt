package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/** The listeners registered for device status changes (OldConvergencePageService.registerDeviceStatusCallback). */
object DeviceStatusNotifier {
    val statusListeners = CopyOnWriteArrayList<(Boolean, Int, Int, Int) -> Unit>()

    fun registerStatusListener(listener: (Boolean, Int, Int, Int) -> Unit) {
        statusListeners.addIfAbsent(listener)
    }
}

package unnamed

/**
 * The per-window part of the traffic component (TrafficPlayComponentBase): each traffic report of the window's
 * stream (bytes since it opened) adds what came since the last one to the app's traffic statistics, over Wi-Fi or
 * the mobile network as the phone is connected now; the page keeps the last two reports.
 */
class TrafficComponentImpl(controller: LivePlayController) : LivePlayComponent(controller) {

    /** The stream's bytes at the last report (a new stream starts again from 0). */
    private var reportedBytes = 0L

    fun onStreamFlow(totalBytes: Long) {
        val added = if (totalBytes >= reportedBytes) totalBytes - reportedBytes else totalBytes
        reportedBytes = totalBytes
        (presenter as? TrafficPlayComponentBase)?.apply {
            lastTrafficBytes = currentTrafficBytes
            currentTrafficBytes = totalBytes
        }
        if (added > 0) FlowStatistics.getInstance().addFlow(HostIpResolver.getNetworkType(context) == "Wifi", added)
    }
}

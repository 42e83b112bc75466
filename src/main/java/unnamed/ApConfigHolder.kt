package unnamed

import com.hikvision.hikconnect.add.component.wificonfig.ap.ApConfigInfo

/** State of the access-point network configuration that the add pages share. */
object ApConfigHolder {
    /**
     * The add flow has gone on to configure the device; while it hasn't, an add failing with 105100 asks
     * the user to reboot the device.
     */
    @JvmStatic
    var addFlowStarted: Boolean = false

    /** The device the AP configuration is for (set when it starts). */
    @JvmStatic
    var apConfigInfo: ApConfigInfo? = null

    /** The phone is on the device's own hotspot: the device is reached at its address there. */
    @JvmStatic
    var isApMode: Boolean = false

    /** The device's reply to the network-interfaces query made while its platform access is set. */
    @JvmStatic
    var networkAddress: String = ""

    /** Hears the device values the AP configuration works with. */
    @JvmStatic
    var infoCallback: InfoCallback? = null

    /** Gives the AP configuration the request that adds the device once it is on the network. */
    @JvmStatic
    var infoProvider: InfoProvider? = null

    interface InfoCallback {
        fun onApConfigInfo(apConfigInfo: ApConfigInfo)
    }

    interface InfoProvider {
        fun provide(): AddDeviceRequest
    }
}

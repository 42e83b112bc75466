package unnamed

/** State of the access-point network configuration that the add pages share. */
object ApConfigHolder {
    /**
     * The add flow has gone on to configure the device; while it hasn't, an add failing with 105100 asks
     * the user to reboot the device.
     */
    @JvmStatic
    var addFlowStarted: Boolean = false
}

package unnamed

/** What a device row of the home line list does when tapped. */
interface HomeLineItemListener {
    fun onCameraItemClick(deviceInfo: DeviceInfo3)
}

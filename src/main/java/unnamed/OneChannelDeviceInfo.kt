/*
 * Pairs the device info given to the DeviceInfoHolder2 base with a required first channel card.
 */
package unnamed

class OneChannelDeviceInfo : DeviceInfoHolder2 {
    val oneChannel: CameraCardItem
    /**
     * Null unless a second channel card is passed; the constructor defaults it to null.
     */
    val secondChannel: CameraCardItem?

    // Constructor
    constructor(iDeviceInfo: DeviceInfo3, oneChannel: CameraCardItem, secondChannel: CameraCardItem? = null) : super(iDeviceInfo) {
        this.oneChannel = oneChannel
        this.secondChannel = secondChannel
    }
}

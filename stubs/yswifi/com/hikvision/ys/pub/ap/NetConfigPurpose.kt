// Stands in for the maker's Wi-Fi configuration library (com.hikvision.ys.pub.ap): why a device is being
// put on the network.
package com.hikvision.ys.pub.ap

enum class NetConfigPurpose {
    /** Adding a new device to the account. */
    DEVICE_ADD,
    /** Only configuring the network of a device (the network config tool). */
    USE_CONFIG_NETWORK_TOOL
}

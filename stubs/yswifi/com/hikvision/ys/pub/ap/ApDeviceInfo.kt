// Stands in for the maker's Wi-Fi configuration library (com.hikvision.ys.pub.ap): a device being
// configured, as the library reports it.
package com.hikvision.ys.pub.ap

import java.io.Serializable

class ApDeviceInfo(
    /** The device's short serial (the one the cloud knows). */
    var deviceSerialNo: String? = null,
    /** The serial the device reports on the local network (model, date and short serial). */
    var fullSerialNo: String? = null,
    var ipV4Address: String? = null,
    var httpPort: Int = 80
) : Serializable

/*
 * Maps a DeviceInfo XML element with Simple XML, reading serial number, firmware version and two
 * status codes; non-strict parsing skips unknown elements, and absent optional elements leave
 * strings empty or null.
 */
package hik.common.os.deviceconfigwebview.remoteconfig.data.entry

import androidx.annotation.Keep

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "DeviceInfo", strict = false)
@Keep
data class ChannelDeviceInfo(
        @field:Element(name = "serialNumber", required = false)
        var serialNumber: String = "",
        @field:Element(name = "firmwareVersion", required = false)
        var firmwareVersion: String = "",
        @field:Element(name = "statusCode", required = false)
        var statusCode: String? = null,
        @field:Element(name = "subStatusCode", required = false)
        var subStatusCode: String? = null
)

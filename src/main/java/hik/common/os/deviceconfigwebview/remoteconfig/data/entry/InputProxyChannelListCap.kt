package hik.common.os.deviceconfigwebview.remoteconfig.data.entry

import androidx.annotation.Keep
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * The device's answer to the channel capabilities request: how many proxy channels it takes.
 */
@Root(name = "InputProxyChannelList", strict = false)
@Keep
class InputProxyChannelListCap {
    @field:Attribute(name = "size", required = false)
    var size: Int = 0
}

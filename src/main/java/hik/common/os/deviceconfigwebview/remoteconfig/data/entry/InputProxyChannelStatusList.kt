/*
 * Simple XML maps the device's status answer. strict=false skips elements it does not know, and
 * every field is optional, so anything missing keeps its default.
 */
package hik.common.os.deviceconfigwebview.remoteconfig.data.entry

import androidx.annotation.Keep
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * The status of each proxy channel (inline entries under the root).
 */
@Root(name = "InputProxyChannelStatusList", strict = false)
@Keep
class InputProxyChannelStatusList {
    /**
     * inline=true means the entries sit straight under the root with no wrapper. The list stays
     * null when there are none.
     */
    @field:ElementList(entry = "InputProxyChannelStatus", inline = true, required = false)
    var statusList: List<InputProxyChannelStatus>? = null

    @Root(name = "InputProxyChannelStatus", strict = false)
    @Keep
    class InputProxyChannelStatus {
        /**
         * An absent id reads as 0 and an absent online reads as false.
         */
        @field:Element(name = "id", required = false)
        var id: Int = 0

        @field:Element(name = "online", required = false)
        var online: Boolean = false
    }
}

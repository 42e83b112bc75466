/*
 * Parses an InputProxyChannelList XML root whose InputProxyChannel children sit inline; the list
 * stays null when no such child appears.
 */
package hik.common.os.deviceconfigwebview.remoteconfig.data.entry

import androidx.annotation.Keep

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "InputProxyChannelList", strict = false)
@Keep
data class ChannelList(
        @field:ElementList(entry = "InputProxyChannel", inline = true, required = false)
        var channelList: List<InputProxyChannel>? = null
)

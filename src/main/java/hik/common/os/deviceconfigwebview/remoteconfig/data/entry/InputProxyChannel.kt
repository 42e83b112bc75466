/*
 * Maps one InputProxyChannel XML element to its id, name, online flag and devIndex string;
 * non-strict, all-optional mapping leaves absent elements at 0, null or false.
 */
package hik.common.os.deviceconfigwebview.remoteconfig.data.entry

import androidx.annotation.Keep

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "InputProxyChannel", strict = false)
@Keep
data class InputProxyChannel(
        @field:Element(name = "id", required = false)
        var id: Int = 0,
        @field:Element(name = "name", required = false)
        var name: String? = null,
        @field:Element(name = "online", required = false)
        var online: Boolean = false,
        @field:Element(name = "devIndex", required = false)
        var devIndex: String? = null
)

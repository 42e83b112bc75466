/*
 * Tells IP-domain streams from P2P streams by a lowercase code in type.
 */
package hik.common.os.qualitystatics.type

import androidx.annotation.Keep

@Keep
enum class StreamType(val type: String) {
    IPDOMAIN("ipdomain"),

    P2P("p2p")
}

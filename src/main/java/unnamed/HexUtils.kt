/*
 * Turns bytes into lowercase hex, two digits per byte; for example, bytes 0x0A and 0xFF give 0aff.
 */
@file:JvmName("HexUtils")

package unnamed

fun bytesToHex(data: ByteArray): String {
    val stringBuffer = StringBuffer()
    var i: Int = 0
    val l: Int = data.size
    while (i < l) {
        // Masking with 0xFF maps negative bytes to 0..255, so -1 becomes ff rather than ffffffff.
        val hex: String = Integer.toHexString(data[i].toInt() and 0xFF)
        if (hex.length == 1) {
            stringBuffer.append("0")
        }
        stringBuffer.append(hex)
        i = i + 1
    }
    return stringBuffer.toString()
}

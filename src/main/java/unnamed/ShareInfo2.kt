/*
 * Share record data class whose toString prints under the name ShareInfoX, in the same field order
 * as the constructor.
 */
package unnamed

data class ShareInfo2(
    var id: Int = 0,
    var shareAccount: String? = null,
    var shareDevices: List<Any>? = null,
    var shareUserRemark: String? = null
) {
    override fun toString(): String =
        "ShareInfoX(id=$id, shareAccount=$shareAccount, shareDevices=$shareDevices, shareUserRemark=$shareUserRemark)"
}

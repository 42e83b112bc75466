/*
 * Holds two HTTP-style header values that Gson maps from the JSON keys "Connection" and
 * "Content-Type", and compares by value over both fields.
 */
package hik.common.os.deviceconfigwebview.model.entity

import com.google.gson.annotations.SerializedName

class VirtualHeader {
    @SerializedName("Connection")
    var connection: String? = null

    @SerializedName("Content-Type")
    var contentType: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is VirtualHeader) return false
        val tmp = other
        if (tmp.connection != connection) {
            return false
        }
        if (tmp.contentType != contentType) {
            return false
        }
        return true
    }

    /**
     * Combines the null-safe hashes as 31 * connection + contentType, with null counting as 0, so
     * headers equal under equals hash alike.
     */
    override fun hashCode(): Int = 31 * (connection?.hashCode() ?: 0) + (contentType?.hashCode() ?: 0)

    override fun toString(): String = "VirtualHeader(connection=null, contentType=null)"
}

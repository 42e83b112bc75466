/*
 * Holds a status code, a body string and a nested VirtualHeader that Gson fills from the JSON keys
 * "status", "body" and "headers"; equality compares all three, leaving the headers check to
 * VirtualHeader.equals.
 */
package hik.common.os.deviceconfigwebview.model.entity

import com.google.gson.annotations.SerializedName

class VirtualResponse {
    @SerializedName("status")
    var status: Int = 0

    @SerializedName("body")
    var body: String? = null

    @SerializedName("headers")
    var headers: VirtualHeader? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is VirtualResponse) return false
        val tmp = other
        if (tmp.status != status) {
            return false
        }
        if (tmp.body != body) {
            return false
        }
        if (tmp.headers != headers) {
            return false
        }
        return true
    }

    /**
     * Folds status, body and headers in that order with factor 31 and null as 0; e.g. status 200
     * with null body and headers gives 31 * (31 * 200) = 192200.
     */
    override fun hashCode(): Int = 31 * (31 * status + (body?.hashCode() ?: 0)) + (headers?.hashCode() ?: 0)

    override fun toString(): String = "VirtualResponse(status=0, body=null, headers=null)"
}

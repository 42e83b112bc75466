/*
 * Converts a path-style request address into a REST-style path and HTTP method and stores them in
 * the model, which can then be used or serialized as a plain data holder. The region segment, a
 * hyphenated id-version pair and two trailing segments are read by position. Three path patterns
 * are recognised, and anything else passes through unchanged.
 */
package hik.common.os.isapiclient.bean

import androidx.annotation.Keep

@Keep
data class HCOtapModel(
    var url: String = "",
    var method: String = "",
) {
    /**
     * Mutates and returns this instance. It throws an index exception if the address has fewer
     * than eight slash segments or the third lacks a hyphen. For example,
     * "/global/5-2/model/service/operate/light/on" with serial S gives PUT
     * "v3/iot-feature/action/S/2/5/light/on".
     */
    fun asEzvizModel(otapUrl: String, deviceSerial: String): HCOtapModel {
        val split = otapUrl.split("/")
        val specificCode = split[1]
        val strings = split[2].split("-")
        val id = strings[0]
        val version = strings[1]
        val alias = split[6]
        val subCommand = split[7]

        var model = deviceSerial
        // Only non-global regions get the region code appended to the serial
        if (specificCode != "global") {
            model = deviceSerial + '-' + specificCode
        }
        // Checks run in this order, so an address holding several of these substrings takes the
        // first match. Both attribute branches build the same path and differ only in method.
        if (otapUrl.contains("model/service/operate")) {
            url = "v3/iot-feature/action/"
            url += "$model/$version/$id/$alias/$subCommand"
            method = "PUT"
        } else if (otapUrl.contains("model/attribute/get")) {
            url = "v3/iot-feature/fromDevice/"
            url += "$model/$version/$id/$alias/$subCommand"
            method = "GET"
        } else if (otapUrl.contains("model/attribute/set")) {
            url = "v3/iot-feature/fromDevice/"
            url += "$model/$version/$id/$alias/$subCommand"
            method = "PUT"
        } else {
            url = otapUrl
            method = "PUT"
        }
        return this
    }
}

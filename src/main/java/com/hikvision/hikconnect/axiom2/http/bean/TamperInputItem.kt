/*
 * Wraps the settings of one tamper input in a tamperInput object: its id, whether it is enabled,
 * and its mode.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class TamperInputItem {
    var tamperInput: TamperInput? = null

    /**
     * Because of the alternate name, the id is read from either the "id" or the "ID" JSON key.
     */
    class TamperInput {
        /**
         * id
         */
        @SerializedName(value = "id", alternate = ["ID"])
        var id: Int? = null

        /**
         * 是否使能
         */
        var enabled: Boolean? = null

        var mode: String? = null
    }
}

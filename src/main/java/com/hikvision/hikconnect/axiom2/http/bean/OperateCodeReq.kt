package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The module operation code (keypad password) an operation is authorised with. */
class OperateCodeReq {
    @SerializedName("Operate")
    var operate: Operate? = null

    class Operate {
        var moduleOperateCode: String? = null
    }
}

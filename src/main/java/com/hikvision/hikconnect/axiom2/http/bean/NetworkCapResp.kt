package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/** The panel's network capabilities. */
class NetworkCapResp : BaseResponseStatusResp() {
    @SerializedName("isSupportFtp")
    var isSupportFtp: Boolean? = null

    @SerializedName("isSupportUpnp")
    var isSupportUpnp: Boolean? = null

    /** The panel sends test mails in the background (the result is asked for afterwards). */
    @SerializedName("isSupportTestAsynEmail")
    var supportTestAsynEmail: Boolean? = null

    fun isSupportTestAsynEmail(): Boolean = supportTestAsynEmail == true
}

package com.hikvision.hikconnect.axiom2.http.bean

/** A switch capability of a send config; enabled when the panel offers any choice. */
class ConfigResp : OptionBooleanListResp() {
    fun getEnabled(): Boolean = opt?.isNotEmpty() == true
}

package com.hikvision.hikconnect.axiom2.http.bean

/** A switch capability of a send config; enabled when the panel offers any choice. */
class ConfigResp : OptionBooleanListResp() {
    fun getEnabled(): Boolean = opt?.isNotEmpty() == true

    /**
     * When the switch may be on: any one group holds when each of its entries (an item's config
     * field name, or a parameter such as "ARCParamLimitEnabled") has the given value.
     */
    var contract: List<Map<String, Boolean>>? = null
}

package com.daltezo.plugin.hik_router_plugin.activate

/** Standard Base64 (RFC 4648) of the router's login and activation messages. */
object Base64 {

    @JvmStatic
    fun encode(data: ByteArray): String = java.util.Base64.getEncoder().encodeToString(data)

    @JvmStatic
    fun decode(data: String): ByteArray = java.util.Base64.getMimeDecoder().decode(data)
}

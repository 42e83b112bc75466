// Stand-in for an Axiom2 alarm panel (a device on the network), continued: the SIM cards of the
// panel stand-in (AxiomPanelStandIn), which one the mobile link dials on and the link's network
// test, answered on loopback like the rest of its ISAPI requests. No mobile network is reached: the
// test passes when a SIM dials.
package axiompanel

import com.google.gson.JsonObject

class SimPanel {

    /** Whether each SIM card (1 main, 2 backup) dials, by SIM id; a panel without a SIM has no entry. */
    val dialing = linkedMapOf(1 to true, 2 to false)

    /** The network tests started (their link types), for a test to look at. */
    val netTests = mutableListOf<String>()

    /** The answer to a network test of the mobile link: it reaches the network when a SIM dials. */
    private fun netTest(method: String, path: String): JsonObject? {
        val rest = path.removePrefix("/ISAPI/System/Network/WirelessDial/netTest/")
        return when {
            method == "POST" && !rest.contains('/') -> {
                netTests.add(rest)
                JsonObject().apply { addProperty("statusCode", 1); addProperty("statusString", "OK") }
            }
            method == "GET" && rest.endsWith("/result") && rest.removeSuffix("/result") in netTests -> JsonObject().apply {
                addProperty("statusCode", 1)
                addProperty("testType", rest.removeSuffix("/result"))
                addProperty("result", if (dialing.values.any { it }) "success" else "failed")
            }
            else -> null
        }
    }

    /** The answer to a SIM dial request, or null when the path is not one of these (or the SIM is missing). */
    fun route(method: String, path: String, body: JsonObject?): JsonObject? {
        if (path.startsWith("/ISAPI/System/Network/WirelessDial/netTest/")) return netTest(method, path)
        val base = "/ISAPI/System/Network/WirelessDial/Interfaces/"
        if (!path.startsWith(base) || !path.endsWith("/dial")) return null
        val id = path.removePrefix(base).removeSuffix("/dial").toIntOrNull() ?: return null
        if (id !in dialing) return null
        return when (method) {
            "GET" -> JsonObject().apply {
                addProperty("id", id)
                addProperty("enabled", dialing[id])
            }
            "PUT" -> {
                // one SIM dials at a time: enabling one ends the others'
                val enabled = body?.get("enabled")?.takeIf { !it.isJsonNull }?.asBoolean ?: false
                if (enabled) dialing.keys.forEach { dialing[it] = false }
                dialing[id] = enabled
                JsonObject().apply {
                    addProperty("statusCode", 1)
                    addProperty("statusString", "OK")
                }
            }
            else -> null
        }
    }
}

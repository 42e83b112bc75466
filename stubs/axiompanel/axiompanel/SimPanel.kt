// Stand-in for an Axiom2 alarm panel (a device on the network), continued: the SIM cards of the
// panel stand-in (AxiomPanelStandIn) and which one the mobile link dials on, answered on loopback
// like the rest of its ISAPI requests. No mobile network is reached.
package axiompanel

import com.google.gson.JsonObject

class SimPanel {

    /** Whether each SIM card (1 main, 2 backup) dials, by SIM id; a panel without a SIM has no entry. */
    val dialing = linkedMapOf(1 to true, 2 to false)

    /** The answer to a SIM dial request, or null when the path is not one of these (or the SIM is missing). */
    fun route(method: String, path: String, body: JsonObject?): JsonObject? {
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

// Stand-in for an Axiom2 alarm panel (a device on the network), continued: the panel's devices that
// take an online upgrade (versions, signal and upgrade state), answered on loopback like the rest of
// its ISAPI requests. No firmware is fetched or written: an upgrade the panel takes leaves the device
// upgrading.
package axiompanel

import com.google.gson.Gson
import com.google.gson.JsonObject

class UpgradePanel {

    /** One device that takes an online upgrade, as the panel lists it. */
    class Module(
        val moduleID: Int,
        val moduleName: String,
        val moduleType: String,
        var status: String,
        val curVersion: String,
        val latestVersion: String,
        val signalType: String? = null,
        val realSignal: Int? = null,
        val moduleModel: String? = null
    )

    val modules = mutableListOf(
        Module(1, "Keypad 1", "keypad", "allowance", "V1.0.0", "V1.2.0", "R3", 92),
        Module(2, "Siren 1", "siren", "success", "V1.2.0", "V1.2.0", "RX", 60)
    )

    private val gson = Gson()

    fun route(method: String, path: String, body: JsonObject?): JsonObject? {
        val base = "/ISAPI/SecurityCP/onlineUpgrade/devices"
        if (method == "GET" && path == base) return JsonObject().apply {
            addProperty("totalMatches", modules.size)
            addProperty("numOfMatches", modules.size)
            addProperty("responseStatus", "OK")
            add("matchResults", gson.toJsonTree(modules))
        }
        if (method != "PUT" || !path.startsWith("$base/") || !path.endsWith("/upgrade")) return null
        val id = path.removePrefix("$base/").removeSuffix("/upgrade").toIntOrNull()
        // a device is upgraded when it is not on its latest version or its last upgrade failed
        val module = modules.firstOrNull { it.moduleID == id && it.status in setOf("allowance", "failed") } ?: return null
        module.status = "upgrading"
        return JsonObject().apply {
            addProperty("statusCode", 1)
            addProperty("statusString", "OK")
        }
    }
}

// Stand-in for an Axiom2 alarm panel (a device on the network), continued: the system options of
// the panel stand-in (AxiomPanelStandIn), i.e. the regional (UK) certification and the fault
// checks, answered on loopback like the rest of its ISAPI requests.
package axiompanel

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class SystemOptionPanel {

    /** Whether the panel offers the UK certification settings at all. */
    var ukCertificationSupported = true
    var ukLocalCertificationEnabled = false
    var atpFaultSendDelayTime = 3600
    var atpDelayMin = 1800
    var atpDelayMax = 15000

    /** The fault check settings as last saved, field by field ("FaultCheck" body). */
    val faultCheck = JsonObject()

    /** The fault check capability ("FaultCheckCap" body): switches true, delays {"min","max"}. */
    val faultCheckCap = JsonObject()

    /** The ids of the network cameras linked to the panel. */
    val cameras = mutableListOf<Int>()

    private fun ok(): JsonObject = JsonObject().apply {
        addProperty("statusCode", 1)
        addProperty("statusString", "OK")
        addProperty("subStatusCode", "ok")
    }

    private fun refused(text: String): JsonObject = JsonObject().apply {
        addProperty("statusCode", 4)
        addProperty("statusString", "Invalid Operation")
        addProperty("subStatusCode", "notSupport")
        addProperty("errorCode", 0x60000001)
        addProperty("errorMsg", text)
    }

    /** The answer to a system option request, or null when the path is not one of these. */
    fun route(method: String, path: String, body: JsonObject?): JsonObject? {
        val cp = "/ISAPI/SecurityCP"
        when (path) {
            "$cp/Configuration/UKCertification/capabilities" -> {
                if (!ukCertificationSupported) return refused("UK certification not supported")
                return JsonObject().apply {
                    add("UKLocalCertificationEnabled", JsonObject().apply {
                        add("opt", JsonArray().apply { add(true); add(false) })
                    })
                    add("ATPFaultSendDelayTime", JsonObject().apply {
                        addProperty("min", atpDelayMin)
                        addProperty("max", atpDelayMax)
                    })
                }
            }
            "$cp/Configuration/UKCertification" -> {
                if (!ukCertificationSupported) return refused("UK certification not supported")
                if (method == "PUT") {
                    val delay = body?.get("ATPFaultSendDelayTime")?.takeIf { !it.isJsonNull }?.asInt
                    if (delay != null && (delay < atpDelayMin || delay > atpDelayMax)) {
                        return refused("ATPFaultSendDelayTime out of range")
                    }
                    body?.get("UKLocalCertificationEnabled")?.takeIf { !it.isJsonNull }?.let {
                        ukLocalCertificationEnabled = it.asBoolean
                    }
                    if (delay != null) atpFaultSendDelayTime = delay
                    return ok()
                }
                return JsonObject().apply {
                    addProperty("UKLocalCertificationEnabled", ukLocalCertificationEnabled)
                    addProperty("ATPFaultSendDelayTime", atpFaultSendDelayTime)
                }
            }
            "$cp/Configuration/faultCheck/capabilities" ->
                return JsonObject().apply { add("FaultCheckCap", faultCheckCap.deepCopy()) }
            "/ISAPI/ContentMgmt/InputProxy/channels" -> return JsonObject().apply {
                add("InputProxyChannelList", JsonArray().apply {
                    cameras.forEach { id ->
                        add(JsonObject().apply {
                            add("InputProxyChannel", JsonObject().apply {
                                addProperty("id", id)
                                addProperty("name", "IPC $id")
                            })
                        })
                    }
                })
            }
            "$cp/Configuration/faultCheck" -> {
                if (method == "PUT") {
                    val item = body?.getAsJsonObject("FaultCheck") ?: return refused("no FaultCheck")
                    item.entrySet().forEach { (k, v) -> faultCheck.add(k, v) }
                    return ok()
                }
                return JsonObject().apply { add("FaultCheck", faultCheck.deepCopy()) }
            }
        }
        return null
    }
}

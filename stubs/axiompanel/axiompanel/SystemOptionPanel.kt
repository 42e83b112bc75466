// Stand-in for an Axiom2 alarm panel (a device on the network), continued: the system options of
// the panel stand-in (AxiomPanelStandIn), i.e. the regional (UK) certification, the fault checks,
// the system management settings, the arming options, the alarm times, the common external device
// settings and register mode, answered on loopback like the rest of its ISAPI requests.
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

    /** The system management settings ("Manage" body) and their capability ("ManageCap" body). */
    val manage = JsonObject()
    val manageCap = JsonObject()

    /** The arming options ("AdvancedParameter" body) and their capability ("AdvancedParameterCap" body). */
    val advanced = JsonObject()
    val advancedCap = JsonObject()

    /** The alarm times ("DeviceTime" body). */
    val deviceTime = JsonObject()

    /** The common external device settings ("ExDevice" body) and their ranges ("ExDeviceCap" body). */
    val exDevice = JsonObject()
    val exDeviceCap = JsonObject()

    /** The device types the panel enrols in register mode. */
    val registerTypes = mutableListOf<String>()

    /** The detector restart requests received (their bodies). */
    val detectorReboots = mutableListOf<JsonObject>()

    /** The ids of the network cameras linked to the panel. */
    val cameras = mutableListOf<Int>()

    private fun refused(text: String): JsonObject = JsonObject().apply {
        addProperty("statusCode", 4)
        addProperty("statusString", "Invalid Operation")
        addProperty("subStatusCode", "notSupport")
        addProperty("errorCode", 0x60000001)
        addProperty("errorMsg", text)
    }

    /** Copies every field of [from] onto [into]; objects are merged field by field. */
    private fun merge(into: JsonObject, from: JsonObject) {
        from.entrySet().forEach { (k, v) ->
            val old = into.get(k)
            if (v.isJsonObject && old != null && old.isJsonObject) merge(old.asJsonObject, v.asJsonObject)
            else into.add(k, v.deepCopy())
        }
    }

    /** A settings object read (GET) or changed (PUT, the fields the body sets) under the key [key]. */
    private fun settings(method: String, body: JsonObject?, key: String, values: JsonObject): JsonObject {
        if (method == "PUT") {
            val item = body?.getAsJsonObject(key) ?: return refused("no $key")
            merge(values, item)
            return ok()
        }
        return JsonObject().apply { add(key, values.deepCopy()) }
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
            "$cp/Configuration/systemManage" -> return settings(method, body, "Manage", manage)
            "$cp/Configuration/systemManage/capabilities" -> return JsonObject().apply { add("ManageCap", manageCap.deepCopy()) }
            "$cp/Configuration/advanceCfg" -> {
                if (method == "PUT") {
                    // The saved lists replace the old ones (a list is not merged item by item).
                    val item = body?.getAsJsonObject("AdvancedParameter") ?: return refused("no AdvancedParameter")
                    item.entrySet().forEach { (k, v) -> advanced.add(k, v.deepCopy()) }
                    return ok()
                }
                return JsonObject().apply { add("AdvancedParameter", advanced.deepCopy()) }
            }
            "$cp/Configuration/advanceCfg/capabilities" -> return JsonObject().apply { add("AdvancedParameterCap", advancedCap.deepCopy()) }
            "$cp/Configuration/deviceTime" -> return settings(method, body, "DeviceTime", deviceTime)
            "$cp/Configuration/exDevice/common" -> return settings(method, body, "ExDevice", exDevice)
            "$cp/Configuration/exDevice/common/capabilities" -> return JsonObject().apply { add("ExDeviceCap", exDeviceCap.deepCopy()) }
            "$cp/Configuration/registerMode/capabilities" -> return JsonObject().apply {
                add("RegisterModeCap", JsonObject().apply {
                    add("deviceType", JsonObject().apply {
                        add("opt", JsonArray().apply { registerTypes.forEach { add(it) } })
                    })
                })
            }
            "$cp/control/accessModule/detector/reboot" -> {
                detectorReboots.add(body ?: JsonObject())
                return ok()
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

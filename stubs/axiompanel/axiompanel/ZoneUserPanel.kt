// Stand-in for an Axiom2 alarm panel (a device on the network), continued: the zone detector
// settings and the signal-strength test of the panel stand-in (AxiomPanelStandIn), answered on
// loopback like the rest of its ISAPI requests.
package axiompanel

import com.google.gson.JsonObject

class ZoneUserPanel {

    /** Each zone's temperature/humidity detector settings, as last saved ("TemperatureHumidityDetector" body). */
    val temperatureDetectors = mutableMapOf<Int, JsonObject>()

    /** The signal a device reports, by "type:id" (e.g. "zone:3"); a device not listed is asleep and does not answer. */
    val signals = mutableMapOf<String, Int>()

    /** Seconds a signal-strength detection runs. */
    var detectionTime = 30

    /** The devices whose signal detection is running, "type:id". */
    val detecting = mutableSetOf<String>()

    /** Each user permission as last saved, by its id ("UserPermission" body). */
    val userPermissions = mutableMapOf<Int, JsonObject>()

    /** The enrolled cards and remote controls, as their list items ({"Card": {...}} / {"RemoteCtrl": {...}}). */
    val cards = mutableListOf<JsonObject>()
    val remoteCtrls = mutableListOf<JsonObject>()

    /** The users a delete request named (the panel stand-in's own user list is not changed by it). */
    val deletedUserNames = mutableListOf<String>()

    /** The user type an operator is created with. */
    var operatorUserType = "operator"

    /** The lock of each keypad/card reader module, by "type:id": status "lock"/"unlock", lockedTime, maxTryTimes. */
    val moduleLocks = mutableMapOf<String, JsonObject>()

    /** The lock time range (seconds) the panel allows. */
    var lockedTimeMin = 5
    var lockedTimeMax = 1800

    private fun moduleLockRoute(method: String, path: String, body: JsonObject?): JsonObject? {
        val cp = "/ISAPI/SecurityCP"
        if (method == "GET" && path == "$cp/Configuration/moduleLock/capabilities") {
            return JsonObject().apply {
                add("ModuleLockCap", JsonObject().apply {
                    add("lockedTime", JsonObject().apply { addProperty("min", lockedTimeMin); addProperty("max", lockedTimeMax) })
                    add("maxTryTimes", JsonObject().apply { addProperty("min", 3); addProperty("max", 5) })
                })
            }
        }
        if (method == "PUT" && path == "$cp/Configuration/moduleLock") {
            val items = body?.getAsJsonArray("List") ?: return refused("no modules")
            for (item in items) {
                val lock = item.asJsonObject.getAsJsonObject("ModuleLock") ?: return refused("no module")
                val key = "${lock.get("type")?.asString}:${lock.get("id")?.asInt}"
                val stored = moduleLocks[key] ?: return refused("no such module")
                val time = lock.get("lockedTime")?.asInt
                if (time != null && (time < lockedTimeMin || time > lockedTimeMax)) return refused("lock time out of range")
                time?.let { stored.addProperty("lockedTime", it) }
                lock.get("maxTryTimes")?.asInt?.let { stored.addProperty("maxTryTimes", it) }
            }
            return ok()
        }
        if (method == "PUT" && path == "$cp/control/moduleLock") {
            if (body == null || body.get("operType")?.asString != "unlock") return refused("unknown operation")
            val items = body.getAsJsonArray("List") ?: return refused("no modules")
            for (item in items) {
                val info = item.asJsonObject.getAsJsonObject("ModuleInfo") ?: return refused("no module")
                val stored = moduleLocks["${info.get("type")?.asString}:${info.get("id")?.asInt}"] ?: return refused("no such module")
                stored.addProperty("status", "unlock")
            }
            return ok()
        }
        return null
    }

    /** The answer to a zone, signal-test or user request, or null when the path is not one of these. */
    fun route(method: String, path: String, body: JsonObject?): JsonObject? {
        val cp = "/ISAPI/SecurityCP"
        moduleLockRoute(method, path, body)?.let { return it }
        if (method == "GET" && path == "$cp/CloudUserManage/users/capabilities") {
            return JsonObject().apply {
                add("CloudUserManage", JsonObject().apply {
                    add("userName", JsonObject().apply { addProperty("min", 1); addProperty("max", 32) })
                    add("keypadPassword", JsonObject().apply { addProperty("min", 4); addProperty("max", 6) })
                })
            }
        }
        if (method == "GET" && path == "/ISAPI/Security/UserPermission/operatorCap") {
            return JsonObject().apply {
                add("userType", JsonObject().apply { addProperty("opt", operatorUserType); addProperty("value", operatorUserType) })
                add("localPermissionCap", JsonObject().apply {
                    addProperty("subSysOrZoneArm", true)
                    addProperty("subSysOrZoneDisarm", true)
                })
            }
        }
        if (method == "GET" && path == "$cp/Configuration/cards") {
            return ok().apply { add("List", com.google.gson.JsonArray().apply { cards.forEach { add(it) } }) }
        }
        if (method == "GET" && path == "$cp/Configuration/remoteCtrl") {
            return ok().apply { add("List", com.google.gson.JsonArray().apply { remoteCtrls.forEach { add(it) } }) }
        }
        if (method == "GET" && path == "$cp/Configuration/cards/capabilities") {
            return JsonObject().apply {
                add("CardMode", JsonObject().apply {
                    add("userID", JsonObject().apply { addProperty("min", 1); addProperty("max", 48) })
                })
            }
        }
        if (method == "GET" && path == "$cp/Configuration/remoteCtrl/capabilities") {
            return JsonObject().apply {
                add("RemoteCtrlModeCap", JsonObject().apply {
                    add("userID", JsonObject().apply { addProperty("min", 1); addProperty("max", 48) })
                })
            }
        }
        if (method == "PUT" && path == "$cp/CloudUserManage/users/delete") {
            val names = body?.getAsJsonObject("PatchDelete")?.getAsJsonArray("UserNameList") ?: return refused("no UserNameList")
            deletedUserNames.addAll(names.map { it.asJsonObject.get("userName").asString })
            return ok()
        }
        if (method == "GET" && path == "/ISAPI/Security/UserPermission") {
            return ok().apply {
                add("List", com.google.gson.JsonArray().apply { userPermissions.values.forEach { add(it) } })
            }
        }
        val permission = Regex("/ISAPI/Security/UserPermission/(\\d+)").matchEntire(path)
        if (permission != null && method == "GET") {
            val id = permission.groupValues[1].toInt()
            return JsonObject().apply {
                add("UserPermission", userPermissions[id] ?: JsonObject().apply { addProperty("id", id) })
            }
        }
        if (permission != null && method == "PUT") {
            val item = body?.getAsJsonObject("UserPermission") ?: return refused("no UserPermission")
            userPermissions[permission.groupValues[1].toInt()] = item
            return ok()
        }
        val temperature = Regex("$cp/Configuration/zones/(\\d+)/temperatureHumidityDetector").matchEntire(path)
        if (temperature != null) {
            val zone = temperature.groupValues[1].toInt()
            return if (method == "PUT") {
                val item = body?.getAsJsonObject("temperatureHumidityDetector") ?: return refused("no temperatureHumidityDetector")
                temperatureDetectors[zone] = item
                ok()
            } else {
                // a detector not saved here yet has the settings the zone settings part gives it
                val saved = temperatureDetectors[zone] ?: return null
                JsonObject().apply { add("temperatureHumidityDetector", saved) }
            }
        }
        if (path == "$cp/control/signalStrengthDetection" && method == "PUT") {
            val detection = body?.getAsJsonObject("detection") ?: return refused("no detection")
            val key = detection.get("exDevType")?.asString + ":" + detection.get("id")?.asInt
            return if (detection.get("mode")?.asString == "enter") {
                detecting.add(key)
                ok().apply { add("result", JsonObject().apply { addProperty("detectionTime", detectionTime) }) }
            } else {
                detecting.remove(key)
                ok()
            }
        }
        val strength = Regex("$cp/status/signalStrength/(\\w+)/(\\d+)").matchEntire(path)
        if (strength != null && method == "GET") {
            val key = strength.groupValues[1] + ":" + strength.groupValues[2]
            val signal = signals[key] ?: return refused("$key does not answer (asleep)")
            return ok().apply {
                add("result", JsonObject().apply {
                    addProperty("signal", signal)
                    addProperty("realSignal", signal)
                })
            }
        }
        return null
    }
}

// Stand-in for an Axiom2 alarm panel (a device on the network): a small in-memory panel that
// answers the app's ISAPI JSON requests over HTTP on loopback. It holds the host status, the
// subsystems (areas), the zones and the panel users, and arms/disarms as a panel would.
package axiompanel

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hikvision.hikconnect.axiom2.constant.ErrorHandler
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpClient
import fi.iki.elonen.NanoHTTPD

class AxiomPanelStandIn(val serial: String) : NanoHTTPD("127.0.0.1", 0) {

    class Subsystem(val id: Int, var name: String, var enabled: Boolean = true) {
        var arming: String = "disarm"
        var alarm: Boolean = false
        /** The zones and external devices linked to the subsystem, as the app last set them. */
        var linkageZones: JsonArray? = null
        var exDevLinkageList: JsonArray? = null
    }

    class Zone(val id: Int, var name: String, val subsysId: Int) {
        /** An open (faulted) zone is reported by the fault check before arming. */
        var open: Boolean = false
        var alarm: Boolean = false
        /** The number of the module (transmitter, keypad, extension module) the zone is wired to, if any. */
        var mountingNo: Int? = null
        /** The serial of the wireless detector enrolled on the zone, and its kind. */
        var seq: String? = null
        var detectorType: String = "passiveInfraredDetector"
    }

    /** The detector add mode the app last set (its "zoneMode"), null when none is pending. */
    private var zoneAdding: JsonObject? = null

    class User(val id: Int, var name: String, var password: String, var level: String) {
        var enabled: Boolean = true
        var salt: String? = null
        var salt2: String? = null
        /** The session auth a login of this user must carry (set by the app when it adds or updates the user). */
        var sessionAuth: String? = null
    }

    /** The nonce handed out to a request without a valid session; a new one each time. */
    var nonceCounter = 0

    /** At most this many users; adding one more is refused with USER_LIMIT. */
    var maxUsers = 8

    val subsystems = mutableListOf<Subsystem>()
    val zones = mutableListOf<Zone>()
    val users = mutableListOf<User>()
    var acConnected = true
    var batteryPercent = 90
    /** The keypad code an operation must carry when it carries one. */
    var moduleOperateCode = "1234"
    /** Requests received, "METHOD path", for a test to look at. */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    private val gson = Gson()

    /** The zone detector settings and the signal test (ZoneUserPanel). */
    val zoneUser = ZoneUserPanel()

    /** The system options: regional certification, fault checks (SystemOptionPanel). */
    val systemOption = SystemOptionPanel()

    /** The repeaters (ExtDevicePanel). */
    val extDevice = ExtDevicePanel()
    /** The push settings: cloud, alarm receiving centres, phones (PushPanel). */
    val push = PushPanel()

    /** The event email settings and test mails of the panel. */
    val mailing = MailingPanel()

    /** The SIM cards and which one dials (SimPanel). */
    val sim = SimPanel()

    /** The devices that take an online upgrade (UpgradePanel). */
    val upgrade = UpgradePanel()

    /** The subsystems' timed settings (SubsysTimePanel). */
    val subsysTime = SubsysTimePanel(subsystems)

    /** The zones' settings and their detectors' settings (ZoneSettingPanel). */
    val zoneSetting = ZoneSettingPanel(zones)

    init {
        // one store of the temperature detectors' settings: the user-side route saves into the
        // same map the zone settings route reads
        zoneSetting.detectorSettings["temperatureHumidityDetector"] = zoneUser.temperatureDetectors
    }

    fun baseUrl(): String = "http://127.0.0.1:$listeningPort"

    /** Starts answering and points the app's request layer at this panel. */
    fun startPanel(): AxiomPanelStandIn {
        start(SOCKET_READ_TIMEOUT, true)
        Axiom2HttpClient.setDeviceAddress(serial, baseUrl())
        return this
    }

    fun stopPanel() {
        Axiom2HttpClient.removeDeviceAddress(serial)
        stop()
    }

    private var headers: Map<String, String> = emptyMap()

    private class PanelError(val code: ErrorHandler.ERROR_CODE, val text: String) : Exception(text)

    override fun serve(session: IHTTPSession): Response {
        val method = session.method.name
        val path = session.uri
        val query = session.parms
        val body = readBody(session)
        synchronized(this) {
            headers = session.headers
            requests.add("$method $path")
            return try {
                json(Response.Status.OK, route(method, path, query, body))
            } catch (e: PanelError) {
                val status = JsonObject()
                status.addProperty("requestURL", path)
                status.addProperty("statusCode", 4)
                status.addProperty("statusString", "Invalid Operation")
                status.addProperty("subStatusCode", e.code.name)
                status.addProperty("errorCode", e.code.errorCode)
                status.addProperty("errorMsg", e.text)
                json(Response.Status.BAD_REQUEST, status)
            }
        }
    }

    private fun readBody(session: IHTTPSession): JsonObject? {
        val length = session.headers["content-length"]?.toIntOrNull() ?: 0
        if (length <= 0) return null
        val bytes = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = session.inputStream.read(bytes, read, length - read)
            if (n < 0) break
            read += n
        }
        val text = String(bytes, 0, read, Charsets.UTF_8)
        return if (text.isBlank()) null else JsonParser().parse(text).asJsonObject
    }

    private fun json(status: Response.Status, obj: JsonObject): Response =
        newFixedLengthResponse(status, "application/json", gson.toJson(obj))

    private fun route(method: String, path: String, query: Map<String, String>, body: JsonObject?): JsonObject {
        val cp = "/ISAPI/SecurityCP"
        zoneUser.route(method, path, body)?.let { return it }
        systemOption.route(method, path, body)?.let { return it }
        extDevice.route(method, path, body)?.let { return it }
        push.route(method, path, body)?.let { return it }
        mailing.route(method, path, body)?.let { return it }
        sim.route(method, path, body)?.let { return it }
        upgrade.route(method, path, body)?.let { return it }
        zoneSetting.route(method, path, query, body)?.let { return it }
        subsysTime.route(method, path, body)?.let { return it }
        return when {
            method == "GET" && path == "$cp/capabilities" -> capabilities()
            method == "POST" && path == "$cp/status/exDevStatus" -> status(body)
            method == "POST" && path == "$cp/status/zones" -> zoneSearch(body)
            method == "GET" && path == "$cp/Configuration/subSys/capabilities" -> JsonObject().apply {
                add("SubSysCap", JsonObject().apply {
                    add("id", JsonObject().apply { addProperty("min", 1); addProperty("max", subsystems.size) })
                    add("name", JsonObject().apply { addProperty("min", 1); addProperty("max", 32) })
                })
            }
            method == "GET" && path == "$cp/Configuration/host/capabilities" -> JsonObject().apply {
                add("HostConfigCap", JsonObject().apply {
                    // a panel with phone slots sends to phones (plain and with the advanced settings it keeps)
                    if (push.phones.isNotEmpty()) add("MsgSend", JsonObject().apply {
                        addProperty("isSptPhone", true)
                        addProperty("isSptPhoneAnvanced", true)
                    })
                })
            }
            method == "GET" && path == "$cp/control/capabilities" -> JsonObject().apply {
                add("HostControlCap", JsonObject().apply { addProperty("isSptTestModuleOperateCode", true) })
            }
            method == "GET" && path == "$cp/Configuration/subSys" -> subsysConfig()
            method == "GET" && path == "$cp/status/subSys" -> JsonObject().apply {
                add("AlarmHostStatus", JsonObject().apply {
                    add("SubSysList", JsonArray().apply {
                        subsystems.forEach { sub ->
                            add(JsonObject().apply {
                                add("SubSys", JsonObject().apply {
                                    addProperty("id", sub.id)
                                    addProperty("enabled", sub.enabled)
                                    addProperty("arming", sub.arming)
                                    addProperty("alarm", sub.alarm)
                                })
                            })
                        }
                    })
                })
            }
            method == "PUT" && path.startsWith("$cp/Configuration/subSys/") ->
                setSubsys(path.substringAfterLast('/').toInt(), body)
            method == "PUT" && path == "$cp/control/arm" -> armList(body)
            method == "PUT" && path.startsWith("$cp/control/arm/") ->
                setArming(ids(path), query["ways"] ?: "away", operateCode(body))
            method == "PUT" && path == "$cp/control/disarm" -> setArming(listIds(body), "disarm", operateCode(body))
            method == "PUT" && path.startsWith("$cp/control/disarm/") -> setArming(ids(path), "disarm", operateCode(body))
            method == "PUT" && path == "$cp/control/clearAlarm" -> clearAlarm(listIds(body), operateCode(body))
            method == "PUT" && path.startsWith("$cp/control/clearAlarm/") -> clearAlarm(ids(path), operateCode(body))
            method == "POST" && path == "$cp/status/systemFault" -> faults(listIds(body))
            method == "PUT" && path == "$cp/control/armAndDisarmFault" -> armWithFault(body)
            method == "GET" && path == "/ISAPI/Security/userCheck" -> userCheck()
            method == "GET" && path == "$cp/CloudUserManage/users" -> userList(users)
            method == "POST" && path == "$cp/CloudUserManage/users/byType" -> usersByType(body)
            method == "POST" && path == "/ISAPI/Security/UserPermission/byUserName" -> permissionByName(body)
            method == "POST" && path == "$cp/CloudUserManage/users" -> addUser(body)
            method == "PUT" && path.startsWith("$cp/CloudUserManage/users/") ->
                setUser(path.substringAfterLast('/').toInt(), body)
            method == "PUT" && path == "$cp/Configuration/zones/asyncAddMode" -> {
                zoneAdding = body?.getAsJsonObject("zoneMode")
                ok()
            }
            method == "GET" && path == "$cp/Configuration/zones/asyncAddResult" -> zoneAddResult()
            else -> throw PanelError(ErrorHandler.ERROR_CODE.BAD_REQUEST, "not supported: $method $path")
        }
    }

    /**
     * The result of the detector add: the zone the detector (by its serial) is enrolled on, a new
     * zone of the first subsystem when it is not enrolled yet; failed when no add mode was set.
     */
    private fun zoneAddResult() = JsonObject().apply {
        val mode = zoneAdding
        val seq = mode?.get("sequence")?.takeIf { !it.isJsonNull }?.asString
        add("Zone", JsonObject().apply {
            if (seq == null) {
                addProperty("status", "failed")
                addProperty("failedReason", "notInAddMode")
            } else {
                val zone = zones.firstOrNull { it.seq == seq }
                    ?: Zone((zones.maxOfOrNull { it.id } ?: 0) + 1, "Wireless Zone", subsystems.firstOrNull()?.id ?: 1).also { z ->
                        z.seq = seq
                        mode?.get("deviceType")?.takeIf { !it.isJsonNull }?.asString?.let { z.detectorType = it }
                        zones.add(z)
                    }
                addProperty("id", zone.id)
                addProperty("zoneID", zone.id)
                addProperty("name", zone.name)
                addProperty("detectorType", zone.detectorType)
                addProperty("seq", zone.seq)
                addProperty("status", "success")
            }
        })
    }

    private fun capabilities() = JsonObject().apply {
        add("SecurityCPCap", JsonObject().apply {
            addProperty("partitionNum", subsystems.size)
            addProperty("localZoneNum", zones.size)
            addProperty("userNum", users.size)
            addProperty("protocolOptimizationVersion", "2")
            addProperty("isSptStatus", true)
        })
    }

    private fun subsystem(id: Int): Subsystem =
        subsystems.firstOrNull { it.id == id }
            ?: throw PanelError(ErrorHandler.ERROR_CODE.BAD_PARAM, "no subsystem $id")

    private fun ids(path: String): List<Int> =
        // 0xffffffff stands for every (enabled) subsystem
        if (path.substringAfterLast('/') == "0xffffffff") subsystems.filter { it.enabled }.map { it.id }
        else path.substringAfterLast('/').split(',').map {
            it.trim().toIntOrNull() ?: throw PanelError(ErrorHandler.ERROR_CODE.BAD_PARAM, "bad id $it")
        }

    /** The subsystem ids of a {"SubSysList": [{"SubSys": {"id": n}}]} body. */
    private fun listIds(body: JsonObject?): List<Int> =
        body?.getAsJsonArray("SubSysList")?.map { it.asJsonObject.getAsJsonObject("SubSys").get("id").asInt }
            ?: subsystems.filter { it.enabled }.map { it.id }

    private fun operateCode(body: JsonObject?): String? {
        body ?: return null
        body.getAsJsonObject("Operate")?.get("moduleOperateCode")?.let { if (!it.isJsonNull) return it.asString }
        body.getAsJsonArray("SubSysList")?.forEach { item ->
            item.asJsonObject.getAsJsonObject("SubSys")?.get("moduleOperateCode")?.let { if (!it.isJsonNull) return it.asString }
        }
        return null
    }

    private fun checkCode(code: String?) {
        if (code != null && code != moduleOperateCode) {
            throw PanelError(ErrorHandler.ERROR_CODE.PASSWORD_ERROR, "wrong operation code")
        }
    }

    private fun setArming(ids: List<Int>, way: String, code: String?): JsonObject {
        checkCode(code)
        val targets = ids.map { subsystem(it) }
        targets.forEach {
            if (!it.enabled) throw PanelError(ErrorHandler.ERROR_CODE.ARMING_FORBIDDEN, "subsystem ${it.id} is disabled")
        }
        targets.forEach { sub ->
            sub.arming = way
            if (way == "disarm") zones.filter { it.subsysId == sub.id }.forEach { it.alarm = false }
        }
        return ok()
    }

    private fun armList(body: JsonObject?): JsonObject {
        val list = body?.getAsJsonArray("SubSysList") ?: JsonArray()
        checkCode(operateCode(body))
        list.forEach { item ->
            val sub = item.asJsonObject.getAsJsonObject("SubSys")
            setArming(listOf(sub.get("id").asInt), sub.get("armType")?.asString ?: "away", null)
        }
        return ok()
    }

    private fun clearAlarm(ids: List<Int>, code: String?): JsonObject {
        checkCode(code)
        ids.map { subsystem(it) }.forEach { sub ->
            sub.alarm = false
            zones.filter { it.subsysId == sub.id }.forEach { it.alarm = false }
        }
        return ok()
    }

    private fun faults(ids: List<Int>) = JsonObject().apply {
        val list = JsonArray()
        var count = 0
        ids.forEach { id ->
            val open = zones.filter { it.subsysId == id && it.open }
            if (open.isNotEmpty()) {
                count += open.size
                list.add(JsonObject().apply {
                    add("SubSysFault", JsonObject().apply {
                        addProperty("id", id)
                        addProperty("armWithFault", true)
                        add("FaultList", JsonArray().apply { open.forEach { add("zone ${it.name} open") } })
                    })
                })
            }
        }
        add("ArmFault", JsonObject().apply {
            addProperty("status", "checked")
            addProperty("faultNum", count)
            add("SysFault", JsonObject().apply { add("FaultList", JsonArray()) })
            add("SubSysFaultList", list)
        })
    }

    private fun armWithFault(body: JsonObject?): JsonObject {
        checkCode(body?.get("moduleOperateCode")?.takeIf { !it.isJsonNull }?.asString)
        val armed = JsonArray()
        body?.getAsJsonArray("subSysArmList")?.forEach { item ->
            val o = item.asJsonObject
            val way = o.get("armType")?.takeIf { !it.isJsonNull }?.asString ?: "away"
            o.getAsJsonArray("subSysList")?.forEach { id ->
                setArming(listOf(id.asInt), way, null)
                armed.add(id.asInt)
            }
        }
        return ok().apply { add("subSysList", armed) }
    }

    private fun subsysConfig() = JsonObject().apply {
        add("List", JsonArray().apply {
            subsystems.forEach { sub ->
                add(JsonObject().apply {
                    add("SubSys", JsonObject().apply {
                        addProperty("id", sub.id)
                        addProperty("enabled", sub.enabled)
                        addProperty("name", sub.name)
                        sub.linkageZones?.let { add("linkageZones", it) }
                        sub.exDevLinkageList?.let { add("ExDevLinkageList", it) }
                    })
                })
            }
        })
    }

    private fun setSubsys(id: Int, body: JsonObject?): JsonObject {
        val sub = subsystem(id)
        val info = body?.getAsJsonObject("SubSys") ?: throw PanelError(ErrorHandler.ERROR_CODE.BAD_PARAM, "no SubSys")
        info.get("name")?.takeIf { !it.isJsonNull }?.let { sub.name = it.asString }
        info.get("enabled")?.takeIf { !it.isJsonNull }?.let { sub.enabled = it.asBoolean }
        info.get("linkageZones")?.takeIf { it.isJsonArray }?.let { sub.linkageZones = it.asJsonArray }
        info.get("ExDevLinkageList")?.takeIf { it.isJsonArray }?.let { sub.exDevLinkageList = it.asJsonArray }
        return ok()
    }

    /** One page of the zone status search ({"ZoneCond": {searchID, searchResultPosition, maxResults}}). */
    private fun zoneSearch(body: JsonObject?) = JsonObject().apply {
        val cond = body?.getAsJsonObject("ZoneCond")
        val from = cond?.get("searchResultPosition")?.takeIf { !it.isJsonNull }?.asInt ?: 0
        val max = cond?.get("maxResults")?.takeIf { !it.isJsonNull }?.asInt ?: zones.size
        val page = zones.drop(from).take(max)
        add("ZoneSearch", JsonObject().apply {
            addProperty("searchID", cond?.get("searchID")?.takeIf { !it.isJsonNull }?.asString)
            addProperty("responseStatusStrg", if (from + page.size < zones.size) "MORE" else "OK")
            addProperty("numOfMatches", page.size)
            addProperty("totalMatches", zones.size)
            add("ZoneList", JsonArray().apply {
                page.forEach { zone ->
                    add(JsonObject().apply {
                        add("Zone", JsonObject().apply {
                            addProperty("id", zone.id)
                            addProperty("name", zone.name)
                            addProperty("detectorType", zone.detectorType)
                        })
                    })
                }
            })
        })
    }

    private fun status(body: JsonObject?) = JsonObject().apply {
        val cond = body?.getAsJsonObject("AlarmHostStatusCond") ?: JsonObject()
        fun asked(name: String) = cond.get(name)?.takeIf { !it.isJsonNull }?.asBoolean == true
        add("AlarmHostStatus", JsonObject().apply {
            if (asked("hostStatus")) add("HostStatus", JsonObject().apply {
                addProperty("aCConnect", acConnected)
                addProperty("tamperEvident", false)
            })
            if (asked("communiStatus")) add("CommuniStatus", JsonObject().apply {
                addProperty("wired", "normal")
                addProperty("wifi", "break")
            })
            if (asked("battery")) add("BatteryList", JsonArray().apply {
                add(JsonObject().apply {
                    add("Battery", JsonObject().apply {
                        addProperty("id", 1)
                        addProperty("percent", batteryPercent)
                        addProperty("status", "CONNECTED")
                    })
                })
            })
            if (asked("subSys")) add("SubSysList", JsonArray().apply {
                subsystems.forEach { sub ->
                    add(JsonObject().apply {
                        add("SubSys", JsonObject().apply {
                            addProperty("id", sub.id)
                            addProperty("name", sub.name)
                            addProperty("enabled", sub.enabled)
                            addProperty("arming", sub.arming)
                            addProperty("alarm", sub.alarm || zones.any { it.subsysId == sub.id && it.alarm })
                        })
                    })
                }
            })
            val paging = cond.getAsJsonObject("PagingQueryCond")
            if (asked("zoneStatus") || paging != null) add("ZoneList", JsonArray().apply {
                val wanted = cond.getAsJsonArray("zoneNo")?.map { it.asInt }
                // a paged search: the zones wired to the asked modules, in id order, one page from position (1-based)
                val mounted = paging?.getAsJsonArray("mountingType")
                    ?.flatMap { it.asJsonObject.getAsJsonArray("mountingNo")?.map { no -> no.asInt } ?: emptyList() }
                val found = if (paging == null) zones.filter { wanted == null || it.id in wanted }
                else zones.filter { it.mountingNo != null && it.mountingNo in mounted.orEmpty() }.sortedBy { it.id }
                    .drop((paging.get("position")?.asInt ?: 1) - 1).take(paging.get("searchResultPosition")?.asInt ?: Int.MAX_VALUE)
                found.forEach { zone ->
                    add(JsonObject().apply {
                        add("Zone", JsonObject().apply {
                            addProperty("id", zone.id)
                            addProperty("zoneName", zone.name)
                            addProperty("detectorType", zone.detectorType)
                            add("linkageSubSystem", JsonArray().apply { add(zone.subsysId) })
                            addProperty("alarm", zone.alarm)
                            addProperty("status", if (zone.open) "trigger" else "online")
                        })
                    })
                }
            })
            extDevice.exDevStatus(cond)?.let { add("ExDevStatus", it) }
        })
    }

    private fun userList(list: List<User>) = JsonObject().apply {
        add("List", JsonArray().apply {
            list.forEach { user ->
                add(JsonObject().apply {
                    add("CloudUserManage", JsonObject().apply {
                        addProperty("id", user.id)
                        addProperty("userName", user.name)
                        addProperty("userLevel", user.level)
                        addProperty("enabled", user.enabled)
                        addProperty("salt", user.salt)
                        addProperty("salt2", user.salt2)
                        zoneUser.userPermissions[user.id]?.get("remotePermission")?.let { add("remotePermission", it) }
                    })
                })
            }
        })
    }

    private fun usersByType(body: JsonObject?): JsonObject {
        val cond = body?.getAsJsonObject("GetUserInfoByType")
            ?: throw PanelError(ErrorHandler.ERROR_CODE.BAD_PARAM, "no GetUserInfoByType")
        val name = cond.getAsJsonObject("UserNameMode")?.get("userName")?.takeIf { !it.isJsonNull }?.asString
        return userList(users.filter { name == null || it.name == name })
    }

    /** The remote permission of the user of a name, as last saved for it ({} when none was). */
    private fun permissionByName(body: JsonObject?): JsonObject {
        val name = body?.getAsJsonObject("GetUserPermissionByUserName")?.get("userName")?.takeIf { !it.isJsonNull }?.asString
        val user = users.firstOrNull { it.name == name }
            ?: throw PanelError(ErrorHandler.ERROR_CODE.BAD_PARAM, "no user $name")
        return JsonObject().apply {
            add("UserPermission", JsonObject().apply {
                add("RemotePermission", zoneUser.userPermissions[user.id]?.get("remotePermission") ?: JsonObject())
            })
        }
    }

    private fun addUser(body: JsonObject?): JsonObject {
        val info = body?.getAsJsonObject("CloudUserManage")
            ?: throw PanelError(ErrorHandler.ERROR_CODE.BAD_PARAM, "no CloudUserManage")
        val name = info.get("userName")?.takeIf { !it.isJsonNull }?.asString
            ?: throw PanelError(ErrorHandler.ERROR_CODE.BAD_PARAM, "no userName")
        if (users.size >= maxUsers) throw PanelError(ErrorHandler.ERROR_CODE.USER_LIMIT, "user limit reached")
        if (users.any { it.name == name }) throw PanelError(ErrorHandler.ERROR_CODE.BAD_PARAM, "user exists")
        val user = User((users.maxOfOrNull { it.id } ?: 0) + 1, name,
            info.get("password")?.takeIf { !it.isJsonNull }?.asString ?: "",
            info.get("userLevel")?.takeIf { !it.isJsonNull }?.asString ?: "Operator")
        user.salt = info.get("salt")?.takeIf { !it.isJsonNull }?.asString
        user.salt2 = info.get("salt2")?.takeIf { !it.isJsonNull }?.asString
        user.sessionAuth = info.get("userNameSessionAuthInfo")?.takeIf { !it.isJsonNull }?.asString
        users.add(user)
        return ok().apply { addProperty("id", user.id) }
    }

    private fun setUser(id: Int, body: JsonObject?): JsonObject {
        val user = users.firstOrNull { it.id == id } ?: throw PanelError(ErrorHandler.ERROR_CODE.BAD_PARAM, "no user $id")
        val info = body?.getAsJsonObject("CloudUserManage") ?: throw PanelError(ErrorHandler.ERROR_CODE.BAD_PARAM, "no CloudUserManage")
        info.get("userName")?.takeIf { !it.isJsonNull }?.let { user.name = it.asString }
        info.get("userLevel")?.takeIf { !it.isJsonNull }?.let { user.level = it.asString }
        info.get("enabled")?.takeIf { !it.isJsonNull }?.let { user.enabled = it.asBoolean }
        info.get("userNameSessionAuthInfo")?.takeIf { !it.isJsonNull }?.let { user.sessionAuth = it.asString }
        return ok()
    }

    /**
     * A login check: the request's user and session auth (the X-Session-* headers) must match an
     * enabled user. A known user with another session auth gets a password error; a request
     * without a known user gets a bad request whose message is a new nonce.
     */
    private fun userCheck(): JsonObject {
        val name = headers["x-session-user"]
        val auth = headers["x-session-auth"]
        val user = users.firstOrNull { it.name == name && it.enabled }
        if (user != null && auth != null && user.sessionAuth == auth) return ok()
        if (user != null) throw PanelError(ErrorHandler.ERROR_CODE.PASSWORD_ERROR, "wrong session auth")
        nonceCounter += 1
        throw PanelError(ErrorHandler.ERROR_CODE.BAD_REQUEST, "nonce$nonceCounter")
    }
}

/** The panel's answer to a change it took. */
internal fun ok(): JsonObject = JsonObject().apply {
    addProperty("statusCode", 1)
    addProperty("statusString", "OK")
    addProperty("subStatusCode", "ok")
}

/** The panel's answer to a value it doesn't take. */
internal fun refused(text: String): JsonObject = JsonObject().apply {
    addProperty("statusCode", 4)
    addProperty("statusString", "Invalid Operation")
    addProperty("subStatusCode", ErrorHandler.ERROR_CODE.BAD_PARAM.name)
    addProperty("errorCode", ErrorHandler.ERROR_CODE.BAD_PARAM.errorCode)
    addProperty("errorMsg", text)
}

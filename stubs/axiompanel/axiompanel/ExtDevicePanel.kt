// Stand-in for an Axiom2 alarm panel (a device on the network), continued: the repeaters, sirens and card readers
// enrolled on the panel stand-in (AxiomPanelStandIn), their settings (sirens: heartbeat), capability, state and removal,
// answered on loopback like the rest of its ISAPI requests.
package axiompanel

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class ExtDevicePanel {

    class Repeater(val id: Int, var name: String, val seq: String, val model: String = "DS-PR1-WE") {
        var heartBeatInterval = 60
        var exCommPacketLoss = 3
    }

    val repeaters = mutableListOf<Repeater>()

    /** A siren enrolled on the panel, with the state it reports. */
    class Siren(val id: Int, var name: String, val seq: String, val model: String = "DS-PS1-E-WE") {
        var online = true
        var signal = 80
        var chargeValue = 100
        var tamper = false
        var sirenColor = "white"
        var heartBeatInterval = 60
    }

    val sirens = mutableListOf<Siren>()

    /** A card reader enrolled on the panel, with the settings it keeps. */
    class CardReader(val id: Int, var name: String, val seq: String) {
        var exCommPacketLoss = 3
        var heartBeatInterval = 60
    }

    val cardReaders = mutableListOf<CardReader>()

    private val sirenCp = "/ISAPI/SecurityCP/Configuration/sirens"

    /** The answer to a request for the sirens' settings, their limits or a change of one, else null. */
    private fun sirenRoute(method: String, path: String, body: JsonObject?): JsonObject? {
        if (method == "GET" && path == sirenCp) return JsonObject().apply {
            add("List", JsonArray().apply {
                sirens.forEach { s ->
                    add(JsonObject().apply {
                        add("Siren", JsonObject().apply {
                            addProperty("id", s.id)
                            addProperty("name", s.name)
                            addProperty("seq", s.seq)
                            addProperty("model", s.model)
                            addProperty("sirenColor", s.sirenColor)
                            addProperty("heartBeatInterval", s.heartBeatInterval)
                        })
                    })
                }
            })
        }
        if (method == "GET" && path == "$sirenCp/capabilities") return JsonObject().apply {
            add("SirenCap", JsonObject().apply {
                add("heartBeatInterval", JsonObject().apply {
                    add("opt", JsonArray().apply { heartBeatOptions.forEach { add(it) } })
                })
            })
        }
        if (method != "PUT" || !path.startsWith("$sirenCp/")) return null
        val s = sirens.firstOrNull { it.id == path.substringAfterLast('/').toIntOrNull() } ?: return null
        body?.getAsJsonObject("Siren")?.let { info ->
            info.get("name")?.let { s.name = it.asString }
            info.get("heartBeatInterval")?.let { s.heartBeatInterval = it.asInt }
        }
        return ok()
    }

    private val cardReaderCp = "/ISAPI/SecurityCP/Configuration/cardReaders"

    /** The answer to a request about one card reader or the card readers' limits, else null. */
    private fun cardReaderRoute(method: String, path: String, body: JsonObject?): JsonObject? {
        if (!path.startsWith("$cardReaderCp/")) return null
        if (method == "GET" && path == "$cardReaderCp/capabilities") return JsonObject().apply {
            add("CardReaderCap", JsonObject().apply {
                add("exCommPacketLoss", JsonObject().apply { addProperty("min", 1); addProperty("max", 5) })
            })
        }
        val r = cardReaders.firstOrNull { it.id == path.substringAfterLast('/').toIntOrNull() } ?: return null
        return when (method) {
            "GET" -> JsonObject().apply {
                add("CardReader", JsonObject().apply {
                    addProperty("id", r.id)
                    addProperty("name", r.name)
                    addProperty("seq", r.seq)
                    addProperty("exCommPacketLoss", r.exCommPacketLoss)
                    addProperty("heartBeatInterval", r.heartBeatInterval)
                })
            }
            "PUT" -> {
                body?.getAsJsonObject("CardReader")?.let { info ->
                    info.get("name")?.let { r.name = it.asString }
                    info.get("exCommPacketLoss")?.let { r.exCommPacketLoss = it.asInt }
                    info.get("heartBeatInterval")?.let { r.heartBeatInterval = it.asInt }
                }
                ok()
            }
            else -> null
        }
    }

    /**
     * The external devices' states a status query asks for (siren / repeater with their ids), as the
     * panel's "ExDevStatus"; null when it asks for none.
     */
    fun exDevStatus(cond: JsonObject): JsonObject? {
        fun asked(name: String) = cond.get(name)?.takeIf { !it.isJsonNull }?.asBoolean == true
        fun wanted(name: String) = cond.getAsJsonArray(name)?.map { it.asInt }
        if (!asked("siren") && !asked("repeater")) return null
        return JsonObject().apply {
            if (asked("siren")) add("SirenList", JsonArray().apply {
                val ids = wanted("sirenNo")
                sirens.filter { ids == null || it.id in ids }.forEach { s ->
                    add(JsonObject().apply {
                        add("Siren", JsonObject().apply {
                            addProperty("id", s.id)
                            addProperty("name", s.name)
                            addProperty("seq", s.seq)
                            addProperty("model", s.model)
                            addProperty("status", if (s.online) "online" else "offline")
                            addProperty("signal", s.signal)
                            addProperty("chargeValue", s.chargeValue)
                            addProperty("tamperEvident", s.tamper)
                            addProperty("sirenColor", s.sirenColor)
                        })
                    })
                }
            })
            if (asked("repeater")) add("RepeaterList", JsonArray().apply {
                val ids = wanted("repeaterNo")
                repeaters.filter { ids == null || it.id in ids }.forEach { r ->
                    add(JsonObject().apply {
                        add("Repeater", JsonObject().apply {
                            addProperty("id", r.id)
                            addProperty("name", r.name)
                            addProperty("seq", r.seq)
                            addProperty("model", r.model)
                            addProperty("status", "online")
                        })
                    })
                }
            })
        }
    }

    /** The heartbeat intervals (seconds) the panel offers for a repeater. */
    var heartBeatOptions = listOf(30, 60, 120, 300)
    var packetLossMin = 1
    var packetLossMax = 10

    /** The serial of the repeater the app put the panel in add mode for; enrolled on the next result query. */
    var addingSeq: String? = null

    private val cp = "/ISAPI/SecurityCP/Configuration/repeaters"

    private fun list(items: List<Repeater>) = JsonObject().apply {
        add("List", JsonArray().apply {
            items.forEach { r ->
                add(JsonObject().apply {
                    add("Repeater", JsonObject().apply {
                        addProperty("id", r.id)
                        addProperty("name", r.name)
                        addProperty("seq", r.seq)
                        addProperty("model", r.model)
                        addProperty("heartBeatInterval", r.heartBeatInterval)
                        addProperty("exCommPacketLoss", r.exCommPacketLoss)
                        addProperty("manualForwardCap", true)
                    })
                })
            }
        })
    }

    /** The answer to a repeater request, or null when the request is not about repeaters. */
    fun route(method: String, path: String, body: JsonObject?): JsonObject? {
        cardReaderRoute(method, path, body)?.let { return it }
        sirenRoute(method, path, body)?.let { return it }
        if (!path.startsWith(cp)) return null
        return when {
            method == "GET" && path == cp -> list(repeaters)
            method == "POST" && path == "$cp/searchByPage" -> {
                val ids = body?.getAsJsonArray("repeaterIDList")?.map { it.asInt }
                val found = repeaters.filter { ids == null || it.id in ids }
                val from = (body?.get("searchResultPosition")?.asInt ?: 1) - 1
                val max = body?.get("maxResults")?.asInt ?: Int.MAX_VALUE
                list(found.drop(from).take(max)).apply {
                    addProperty("searchID", body?.get("searchID")?.asString)
                    addProperty("numOfMatches", found.size)
                }
            }
            method == "GET" && path == "$cp/capabilities" -> JsonObject().apply {
                add("heartBeatInterval", JsonObject().apply {
                    add("opt", JsonArray().apply { heartBeatOptions.forEach { add(it) } })
                })
                add("exCommPacketLoss", JsonObject().apply {
                    addProperty("min", packetLossMin)
                    addProperty("max", packetLossMax)
                })
                add("name", JsonObject().apply { addProperty("min", 1); addProperty("max", 32) })
            }
            method == "PUT" && path == "$cp/asyncAddMode" -> {
                addingSeq = body?.getAsJsonObject("repeatersMode")?.get("sequence")?.asString
                ok()
            }
            method == "GET" && path == "$cp/asyncAddResult" -> JsonObject().apply {
                val seq = addingSeq
                add("Repeater", JsonObject().apply {
                    if (seq == null) {
                        addProperty("status", "failed")
                        addProperty("failedReason", "notInAddMode")
                    } else {
                        val r = repeaters.firstOrNull { it.seq == seq }
                            ?: Repeater((repeaters.maxOfOrNull { it.id } ?: 0) + 1, "Repeater", seq).also { repeaters.add(it) }
                        addProperty("id", r.id)
                        addProperty("name", r.name)
                        addProperty("seq", r.seq)
                        addProperty("status", "success")
                    }
                })
            }
            method == "PUT" -> {
                val r = repeaters.firstOrNull { it.id == path.substringAfterLast('/').toIntOrNull() } ?: return null
                body?.getAsJsonObject("Repeater")?.let { info ->
                    info.get("name")?.let { r.name = it.asString }
                    info.get("heartBeatInterval")?.let { r.heartBeatInterval = it.asInt }
                    info.get("exCommPacketLoss")?.let { r.exCommPacketLoss = it.asInt }
                }
                ok()
            }
            method == "DELETE" -> {
                val id = path.substringAfterLast('/').toIntOrNull()
                if (!repeaters.removeAll { it.id == id }) return null
                ok()
            }
            else -> null
        }
    }
}

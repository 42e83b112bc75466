// Stand-in for an Axiom2 alarm panel (a device on the network), continued: the push (event
// sending) settings of the panel stand-in (AxiomPanelStandIn): what it sends to the cloud, to its
// alarm receiving centres and to phone numbers, answered on loopback like the rest of its ISAPI
// requests.
package axiompanel

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class PushPanel {

    /** The cloud sending switches the panel offers ("CloudCap" body, switch name -> true). */
    val cloudCap = JsonObject()

    /** The cloud sending settings as last saved ("Cloud" body). */
    var cloud = JsonObject()

    /** The ARC sending switches the panel offers ("SendARCCap" body). */
    val arcCap = JsonObject()

    /** The settings of each alarm receiving centre by id ("SendARC" bodies). */
    val arcs = sortedMapOf<Int, JsonObject>()

    /** The phone slots: the number of each, "" for a free slot. */
    val phones = mutableListOf<String>()

    /** The sending settings of each phone slot by id ("PhoneAdvanced" bodies less id and number), as last saved. */
    val phoneSettings = sortedMapOf<Int, JsonObject>()

    /** The phone sending switches the panel offers ("PhoneAnvancedCap" body). */
    val phoneCap = JsonObject()

    /** The custom voice prompts the panel plays on its calls: name by id. */
    val customAudios = linkedMapOf(1 to "Front door prompt")

    /** The answer to a custom voice prompt request (a prompt the panel lacks can't be deleted), or null. */
    private fun customAudio(method: String, path: String): JsonObject? {
        val base = "/ISAPI/SecurityCP/Configuration/customAudio"
        return when {
            method == "GET" && path == base -> JsonObject().apply {
                add("customAudioList", JsonArray().apply {
                    customAudios.forEach { (id, name) ->
                        add(JsonObject().apply { addProperty("id", id); addProperty("name", name); addProperty("duration", 5) })
                    }
                })
            }
            method == "DELETE" && path.startsWith("$base/") && customAudios.remove(path.substringAfterLast('/').toIntOrNull()) != null -> ok()
            else -> null
        }
    }

    /** The answer to a push settings request, or null when the path is not one of these. */
    fun route(method: String, path: String, body: JsonObject?): JsonObject? {
        if (path.startsWith("/ISAPI/SecurityCP/Configuration/customAudio")) return customAudio(method, path)
        val base = "/ISAPI/SecurityCP/Configuration/messageSend"
        return when {
            path == "$base/cloud/capabilities" -> JsonObject().apply { add("CloudCap", cloudCap) }
            path == "$base/cloud" && method == "PUT" -> {
                body?.getAsJsonObject("Cloud")?.let { cloud = it }
                ok()
            }
            path == "$base/cloud" -> JsonObject().apply { add("Cloud", cloud) }
            path == "$base/ARC/capabilities" -> JsonObject().apply { add("SendARCCap", arcCap) }
            path == "$base/ARC" -> JsonObject().apply {
                add("SendARCList", JsonArray().apply {
                    arcs.forEach { (id, arc) ->
                        arc.addProperty("id", id)
                        add(JsonObject().apply { add("SendARC", arc) })
                    }
                })
            }
            path.startsWith("$base/ARC/") && method == "PUT" -> {
                val id = path.substringAfterLast('/').toInt()
                body?.getAsJsonObject("SendARC")?.let { arcs[id] = it }
                ok()
            }
            path == "$base/phoneAdvanced/capabilities" -> JsonObject().apply { add("PhoneAnvancedCap", phoneCap) }
            path.startsWith("$base/phoneAdvanced/") && method == "PUT" -> {
                val id = path.substringAfterLast('/').toInt()
                body?.getAsJsonObject("PhoneAdvanced")?.let { slot ->
                    slot.get("numbers")?.takeIf { it.isJsonPrimitive }?.let { phones[id - 1] = it.asString }
                    phoneSettings[id] = slot.deepCopy().apply { remove("id"); remove("numbers") }
                }
                ok()
            }
            path == "$base/phoneAdvanced" -> JsonObject().apply {
                add("PhoneAdvancedList", JsonArray().apply {
                    phones.forEachIndexed { i, number ->
                        add(JsonObject().apply {
                            add("PhoneAdvanced", JsonObject().apply {
                                phoneSettings[i + 1]?.entrySet()?.forEach { (k, v) -> add(k, v) }
                                addProperty("id", i + 1)
                                addProperty("numbers", number)
                            })
                        })
                    }
                })
            }
            else -> null
        }
    }
}

// Stand-in for an Axiom2 alarm panel (a device on the network), continued: the single-input
// transmitters enrolled on the panel stand-in (AxiomPanelStandIn) and the outputs on their second
// port: their capability and settings, kept as the app sets them and answered on loopback like
// the panel's other ISAPI requests.
package axiompanel

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class TransmitterPanel {

    /** A transmitter: its settings as the panel reports them (voltageOutput, portCfg, tamperPortEnabled ...). */
    class Transmitter(val id: Int, name: String, val outputId: Int) {
        val settings = JsonObject().apply {
            addProperty("name", name)
            addProperty("voltageOutput", "off")
            addProperty("portCfg", "output")
            addProperty("tamperPortEnabled", false)
            addProperty("movedAlarmEnabled", false)
            addProperty("heartBeatInterval", 60)
            addProperty("exCommPacketLoss", 3)
        }
    }

    val transmitters = mutableListOf<Transmitter>()

    /** Each output's settings ({"id", "scenarioType", "armCfg", "disarmCfg" ...}), by output id. */
    val outputs = mutableMapOf<Int, JsonObject>()

    private val voltageOutputs = listOf("on", "off")
    private val portCfgs = listOf("output", "antiMasking")

    private fun strings(values: List<String>) = JsonObject().apply { add("opt", JsonArray().apply { values.forEach { add(it) } }) }
    private fun bools() = JsonObject().apply { add("opt", JsonArray().apply { add(true); add(false) }) }

    private fun cap() = JsonObject().apply {
        add("voltageOutput", strings(voltageOutputs))
        add("portCfg", strings(portCfgs))
        add("tamperPortEnabled", bools())
        add("movedAlarmEnabled", bools())
        add("heartBeatInterval", JsonObject().apply { add("opt", JsonArray().apply { add(30); add(60) }) })
        add("exCommPacketLoss", JsonObject().apply { addProperty("min", 1); addProperty("max", 10) })
        addProperty("isSupportSignalTest", true)
    }

    private fun output(id: Int): JsonObject = outputs.getOrPut(id) {
        JsonObject().apply {
            addProperty("id", id)
            addProperty("name", "Output $id")
            add("scenarioType", JsonArray().apply { add("arm") })
            add("armCfg", JsonObject().apply {
                add("armType", JsonArray().apply { add("away") })
                addProperty("relayMode", "pulse")
                addProperty("pulseDuration", 5)
                addProperty("contactStatus", "NO")
            })
            add("disarmCfg", JsonObject().apply {
                addProperty("relayMode", "latch")
                addProperty("contactStatus", "NO")
            })
        }
    }

    private fun read(t: Transmitter) = JsonObject().apply {
        t.settings.entrySet().forEach { (key, value) -> add(key, value) }
        addProperty("id", t.id)
        add("OutputList", JsonArray().apply { add(JsonObject().apply { add("Output", JsonObject().apply { addProperty("id", t.outputId) }) }) })
    }

    /** Takes the settings sent; a voltage output or port use the panel does not offer is refused. */
    private fun write(t: Transmitter, body: JsonObject?): JsonObject {
        body ?: return refused("no settings")
        val text = { e: JsonElement? -> e?.takeIf { !it.isJsonNull }?.asString }
        text(body.get("voltageOutput"))?.let { if (it !in voltageOutputs) return refused("voltage output $it not supported") }
        text(body.get("portCfg"))?.let { if (it !in portCfgs) return refused("port use $it not supported") }
        body.entrySet().filter { it.key !in setOf("id", "OutputList") && !it.value.isJsonNull }
            .forEach { (key, value) -> t.settings.add(key, value) }
        return ok()
    }

    /** The answer to a transmitter or output request, or null when the path is not one. */
    fun route(method: String, path: String, body: JsonObject?): JsonObject? {
        val base = "/ISAPI/SecurityCP/Configuration"
        if (method == "GET" && path == "$base/transmitters/capabilities") return cap()
        if (method == "POST" && path == "$base/transmitters/externalDetector/capabilities") return JsonObject().apply {
            add("detectorContactModeList", JsonArray().apply { add("NC"); add("NO"); add("rollerShutter") })
            addProperty("isSupportZoneTest", true)
        }
        Regex("$base/transmitters/(\\d+)").matchEntire(path)?.let { m ->
            val t = transmitters.firstOrNull { it.id == m.groupValues[1].toInt() } ?: return refused("no transmitter ${m.groupValues[1]}")
            return when (method) {
                "GET" -> read(t)
                "PUT" -> write(t, body)
                else -> null
            }
        }
        Regex("$base/outputs/(\\d+)(/capabilities)?").matchEntire(path)?.let { m ->
            val id = m.groupValues[1].toInt()
            if (transmitters.none { it.outputId == id }) return refused("no output $id")
            return when {
                m.groupValues[2].isNotEmpty() -> JsonObject().apply { add("id", JsonObject().apply { addProperty("min", id); addProperty("max", id) }) }
                method == "GET" -> JsonObject().apply { add("Output", output(id)) }
                method == "PUT" -> {
                    val info = body?.getAsJsonObject("Output") ?: return refused("no Output")
                    info.entrySet().filter { !it.value.isJsonNull }.forEach { (key, value) -> output(id).add(key, value) }
                    ok()
                }
                else -> null
            }
        }
        return null
    }

}

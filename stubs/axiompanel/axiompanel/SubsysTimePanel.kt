// Stand-in for an Axiom2 alarm panel (a device on the network), continued: the timed settings of
// the subsystems (sounder time, entry/exit delays, weekend and holiday exceptions ...) of the panel
// stand-in (AxiomPanelStandIn), answered on loopback like the rest of its ISAPI requests.
package axiompanel

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class SubsysTimePanel(private val subsystems: List<AxiomPanelStandIn.Subsystem>) {

    /** The timed settings of each subsystem ("SubSysTime" objects) by subsystem id. */
    val times = HashMap<Int, JsonObject>()

    /** The bodies of the saves received, for a test to look at. */
    val saves = mutableListOf<JsonObject>()

    private fun range(min: Int, max: Int) = JsonObject().apply {
        addProperty("min", min)
        addProperty("max", max)
    }

    private fun capabilities() = JsonObject().apply {
        add("SubSysTimeCap", JsonObject().apply {
            add("sounderTime", range(10, 900))
            add("enteyDelay1", range(0, 255))
            add("enteyDelay2", range(0, 255))
            add("exitDelay", range(0, 255))
            add("permeterDelayTime", range(0, 255))
            addProperty("autoArmingEnable", true)
            addProperty("autoDisarmingEnable", true)
            addProperty("lateWarningEnable", true)
            addProperty("weekendsExceptEnable", true)
            add("WeekCfg", JsonObject().apply {
                add("dayOfWeek", JsonObject().apply {
                    add("opt", JsonArray().apply {
                        listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday").forEach { add(it) }
                    })
                })
            })
            add("HolidayExceptionsCfg", JsonObject().apply { add("HolidayCfg", range(1, 8)) })
        })
    }

    /** The timed settings of one subsystem; factory values until the app sets them. */
    fun time(id: Int): JsonObject = times.getOrPut(id) {
        JsonObject().apply {
            addProperty("id", id)
            addProperty("sounderTime", 180)
            addProperty("enteyDelay1", 30)
            addProperty("enteyDelay2", 60)
            addProperty("exitDelay", 30)
            addProperty("permeterDelayTime", 0)
            addProperty("autoArmingEnable", false)
            addProperty("autoDisarmingEnable", false)
            addProperty("lateWarningEnable", false)
            addProperty("weekendsExceptEnable", false)
            add("WeekCfg", JsonArray())
            add("HolidayExceptionsCfg", JsonObject().apply {
                addProperty("enable", false)
                add("HolidayCfg", JsonArray())
            })
        }
    }

    /** The answer to a subsystem time request, or null when the path is not one of these. */
    fun route(method: String, path: String, body: JsonObject?): JsonObject? {
        val base = "/ISAPI/SecurityCP/Configuration/subSysTime"
        return when {
            method == "GET" && path == "$base/capabilities" -> capabilities()
            method == "GET" && path == base -> JsonObject().apply {
                add("List", JsonArray().apply {
                    subsystems.forEach { sub -> add(JsonObject().apply { add("SubSysTime", time(sub.id)) }) }
                })
            }
            method == "PUT" && path.startsWith("$base/") -> {
                val id = path.substringAfterLast('/').toIntOrNull() ?: return null
                if (subsystems.none { it.id == id }) return null
                val info = body?.getAsJsonObject("SubSysTime") ?: return null
                saves.add(body)
                val kept = time(id)
                info.entrySet().forEach { (key, value) -> if (!value.isJsonNull) kept.add(key, value) }
                kept.addProperty("id", id)
                JsonObject().apply {
                    addProperty("statusCode", 1)
                    addProperty("statusString", "OK")
                    addProperty("subStatusCode", "ok")
                }
            }
            else -> null
        }
    }
}

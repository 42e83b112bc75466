// Stand-in for an Axiom2 alarm panel (a device on the network), continued: the zone settings of
// the panel stand-in (AxiomPanelStandIn): the zones' capability, each zone's settings and the
// settings of the PIR detector enrolled on a zone, answered on loopback like its other requests.
package axiompanel

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class ZoneSettingPanel(private val zones: List<AxiomPanelStandIn.Zone>) {

    /** The zone types the panel offers, and per type the settings a zone of that type has. */
    val zoneTypeProperties = linkedMapOf(
        "Instant" to listOf("chimeEnabled", "silentEnabled", "stayAwayEnabled", "crossZoneCfg"),
        "Delay" to listOf("delayTime", "chimeEnabled", "silentEnabled", "stayAwayEnabled"),
        "Key" to listOf("newKeyZoneTriggerTypeCfg"),
        "Panic" to listOf("silentEnabled")
    )

    /** Each zone's own settings besides its name and type (enterDelay, chimeEnabled ...), by zone id. */
    val zoneSettings = mutableMapOf<Int, JsonObject>()

    /** Each zone's zone type, by zone id ("Instant" when not set). */
    val zoneTypes = mutableMapOf<Int, String>()

    /** Whether the temperature detectors alarm on a range (below a lower and above an upper bound) rather than one threshold. */
    var temperatureRangeAlarm = false

    /** The PIR detector settings of each zone, by zone id (a zone without an entry has the defaults). */
    val pirSettings = mutableMapOf<Int, JsonObject>()

    /** The CO detector settings of each zone, by zone id (a zone without an entry has the defaults). */
    val coSettings = mutableMapOf<Int, JsonObject>()

    /**
     * The settings of the other detector kinds the panel answers the same way, by kind (the name in
     * the request path, e.g. "HeatDetector") and zone id.
     */
    val detectorSettings = mutableMapOf<String, MutableMap<Int, JsonObject>>()

    /**
     * A detector kind the panel answers the same way: its name in the request path, the keys of
     * its capability and of its settings in the answers, the detector type of the zones it serves,
     * what it can do (capability) and the settings a newly enrolled detector has.
     */
    private class Kind(val capKey: String, val itemKey: String, val detectorType: String,
                       val cap: () -> JsonObject, val defaults: () -> JsonObject)

    private fun bools() = JsonObject().apply { add("opt", JsonArray().apply { add(true); add(false) }) }
    private fun numbers(vararg values: Int) = JsonObject().apply { add("opt", JsonArray().apply { values.forEach { add(it) } }) }
    private fun range(min: Int, max: Int) = JsonObject().apply { addProperty("min", min); addProperty("max", max) }

    /** What every kind of these has: heartbeat, offline packet loss and the signal test; an LED when led. */
    private fun commonCap(led: Boolean) = JsonObject().apply {
        if (led) add("LEDEnabled", bools())
        add("heartBeatInterval", numbers(30, 60))
        add("exCommPacketLoss", range(1, 10))
        addProperty("isSupportSignalTest", true)
    }

    private fun commonDefaults(led: Boolean) = JsonObject().apply {
        if (led) addProperty("LEDEnabled", true)
        addProperty("heartBeatInterval", 60)
        addProperty("exCommPacketLoss", 3)
    }

    private val kinds: Map<String, Kind> = mapOf(
        "HeatDetector" to Kind("HeatDetectorCap", "HeatDetector", "heatDetector", { commonCap(false) }, { commonDefaults(false) }),
        "SlimMagneticContact" to Kind("SlimMagneticContactCap", "SlimMagneticContact", "slimMagneticContact",
            { commonCap(true) }, { commonDefaults(true) }),
        "MagneticContact" to Kind("MagneticContactCap", "MagneticContact", "magneticContact", { commonCap(true) }, { commonDefaults(true) }),
        // a glass-break detector with a motion part: the two parts, distance, "and" logic and alarm count limit
        "GlassBreakDetector" to Kind("GlassBreakDetectorCap", "GlassBreakDetector", "glassBreakDetector", {
            commonCap(true).apply {
                add("distance", numbers(5, 8, 12))
                add("alarmLogic", JsonObject().apply { add("opt", strings(listOf("and", "or"))) })
                add("triggerNumLimited", range(1, 10))
                add("glassBreakSensitivityGear", numbers(1, 2, 3, 4))
            }
        }, {
            commonDefaults(true).apply {
                addProperty("sensitivityEnabled", false)
                addProperty("sensitivityLevel", "middle")
                addProperty("glassBreakSensitivityEnabled", true)
                addProperty("glassBreakSensitivityGear", 2)
                addProperty("distance", 8)
                addProperty("alarmLogic", "or")
                addProperty("sameTriggeredTimeInterval", 10)
                addProperty("triggerNumLimited", 3)
            }
        }),
        "WirelessGlassBreak" to Kind("WirelessGlassBreakCap", "WirelessGlassBreak", "wirelessGlassBreakDetector", {
            commonCap(true).apply { add("glassBreakSensitivityGear", numbers(1, 2, 3, 4)) }
        }, {
            commonDefaults(true).apply {
                addProperty("glassBreakSensitivityEnabled", true)
                addProperty("glassBreakSensitivityGear", 3)
            }
        }),
        "IndoorDualTechnologyDetector" to Kind("IndoorDualTechnologyDetectorCap", "IndoorDualTechnologyDetector",
            "indoorDualTechnologyDetector", {
                commonCap(true).apply {
                    add("sensitivityLevel", JsonObject().apply { add("opt", strings(listOf("low", "middle", "high"))) })
                    add("distance", numbers(6, 9, 12))
                    add("alarmLogic", JsonObject().apply { add("opt", strings(listOf("and", "or"))) })
                }
            }, {
                commonDefaults(true).apply {
                    addProperty("sensitivityLevel", "high")
                    addProperty("distance", 9)
                    addProperty("alarmLogic", "and")
                }
            }),
        "magnetShockDetector" to Kind("MagnetShockCap", "MagnetShock", "magnetShockDetector", {
            commonCap(true).apply {
                add("magneticEnabled", bools())
                add("shockDetectionEnabled", bools())
                add("tiltDetectionEnabled", bools())
                add("alarmLogic", JsonObject().apply { add("opt", strings(listOf("and", "or"))) })
            }
        }, {
            commonDefaults(true).apply {
                addProperty("magneticEnabled", true)
                addProperty("shockDetectionEnabled", true)
                addProperty("shockSensitivityLevel", "low")
                addProperty("tiltDetectionEnabled", false)
                addProperty("tiltAngle", 10)
                addProperty("alarmLogic", "and")
                addProperty("sameTriggeredTimeInterval", 20)
            }
        }),
        // a curtain detector of the dual-tech anti-masking kind (its PIR-only kind has no microwave or AM settings)
        "curtainInfraredDetector" to Kind("curtainInfraredDetectorCap", "curtainInfraredDetector", "curtainInfraredDetector", {
            commonCap(true).apply {
                add("triggerNumLimited", range(1, 10))
                add("r3DTAMCurtainNode", JsonObject().apply {
                    add("pirSensitivity", JsonObject().apply { add("opt", strings(listOf("low", "middle", "high"))) })
                    add("microwaveSensitivity", numbers(3, 6, 9))
                    add("antiMaskingEnabled", bools())
                    add("amMode", JsonObject().apply { add("opt", strings(listOf("alarm", "fault"))) })
                    add("amPulseInterval", numbers(30, 60))
                    add("amDelayTime", numbers(0, 10, 30))
                    add("amSensitivity", JsonObject().apply { add("opt", strings(listOf("low", "middle", "high"))) })
                })
            }
        }, {
            commonDefaults(true).apply {
                addProperty("curtainDetectorType", "R3DTAMCurtain")
                addProperty("pirSensitivity", "middle")
                addProperty("microwaveSensitivity", 6)
                addProperty("antiMaskingEnabled", false)
                addProperty("amMode", "alarm")
                addProperty("amPulseInterval", 60)
                addProperty("amDelayTime", 10)
                addProperty("amSensitivity", "middle")
                addProperty("triggerNumLimited", 3)
            }
        }),
        // a portable panic button: its press raises an alarm or switches a relay; its heartbeat polling can be switched
        "panicButton" to Kind("panicButtonCap", "panicButton", "panicButton", {
            JsonObject().apply {
                add("panicButtonTypeList", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("panicButtonType", "portable")
                        add("workMode", JsonObject().apply { add("opt", strings(listOf("panicAlarm", "autoControl"))) })
                        add("triggerMode", JsonObject().apply { add("opt", strings(listOf("shortPress", "longPress"))) })
                        add("exCommPacketLoss", range(1, 10))
                        addProperty("isSupportSignalTest", true)
                    })
                })
            }
        }, {
            JsonObject().apply {
                addProperty("panicButtonType", "portable")
                addProperty("workMode", "panicAlarm")
                add("triggerMode", strings(listOf("shortPress")))
                addProperty("pollingOptionEnable", false)
                addProperty("heartBeatInterval", 60)
                addProperty("exCommPacketLoss", 3)
            }
        }),
        // a temperature detector: alarm above / below a threshold in one mode
        "temperatureHumidityDetector" to Kind("TemperatureHumidityDetectorCap", "temperatureHumidityDetector",
            "wirelessTemperatureHumidityDetector", {
                commonCap(false).apply {
                    add("temperatureAlarm", JsonObject().apply { add("opt", strings(listOf("off", "above", "below"))) })
                    if (temperatureRangeAlarm) add("rangeAlarm", bools())
                    add("ModeList", JsonArray().apply {
                        add(JsonObject().apply {
                            addProperty("mode", "temperature")
                            add("temperatureThreshold", range(-10, 50))
                            if (temperatureRangeAlarm) add("rangeParam", JsonObject().apply {
                                add("minValue", range(-10, 20))
                                add("maxValue", range(0, 50))
                            })
                        })
                    })
                }
            }, {
                commonDefaults(false).apply {
                    addProperty("temperatureAlarm", "above")
                    addProperty("mode", "temperature")
                    addProperty("temperatureThreshold", 35)
                    if (temperatureRangeAlarm) {
                        addProperty("rangeAlarm", false)
                        add("rangeParam", JsonArray().apply {
                            add(JsonObject().apply { addProperty("id", 1); addProperty("minValue", 5); addProperty("maxValue", 35) })
                        })
                    }
                }
            })
    )

    private fun kindRoute(method: String, path: String, body: JsonObject?): JsonObject? {
        val base = "/ISAPI/SecurityCP/Configuration/zones"
        // the capability of a kind, asked with or without a zone
        val cap = Regex("$base/(?:(\\d+)/)?(\\w+)/capabilities").matchEntire(path)
        if (cap != null && method == "GET") {
            val kind = kinds[cap.groupValues[2]] ?: return null
            return JsonObject().apply { add(kind.capKey, kind.cap()) }
        }
        val item = Regex("$base/(\\d+)/(\\w+)").matchEntire(path) ?: return null
        val name = item.groupValues[2]
        val kind = kinds[name] ?: return null
        val zone = zones(item.groupValues[1].toInt()) ?: return refused("no zone ${item.groupValues[1]}")
        if (zone.detectorType != kind.detectorType) return refused("zone ${zone.id} has no ${kind.detectorType}")
        val stored = detectorSettings.getOrPut(name) { mutableMapOf() }
        if (method == "PUT") {
            stored[zone.id] = body?.getAsJsonObject(kind.itemKey) ?: return refused("no ${kind.itemKey}")
            return ok()
        }
        return JsonObject().apply { add(kind.itemKey, stored.getOrPut(zone.id) { kind.defaults() }) }
    }

    /** The single-input transmitters and their outputs (TransmitterPanel). */
    val transmitters = TransmitterPanel()

    /** The water leak detector settings of each zone, by zone id (a zone without an entry has the defaults). */
    val waterSettings = mutableMapOf<Int, JsonObject>()

    private fun strings(values: Collection<String>) = JsonArray().apply { values.forEach { add(it) } }

    private fun zoneCap() = JsonObject().apply {
        add("zoneType", JsonObject().apply { add("opt", strings(zoneTypeProperties.keys)) })
        add("ZonePropertyList", JsonArray().apply {
            zoneTypeProperties.forEach { (type, properties) ->
                add(JsonObject().apply {
                    addProperty("zoneType", type)
                    add("supportProperty", strings(properties))
                })
            }
        })
        add("subSystemNo", JsonObject().apply { addProperty("min", 1); addProperty("max", 4) })
        add("sirenDelayTime", numbers(0, 10, 30))
    }

    private fun zoneConfig(zone: AxiomPanelStandIn.Zone) = JsonObject().apply {
        add("Zone", JsonObject().apply {
            zoneSettings[zone.id]?.entrySet()?.forEach { (key, value) -> add(key, value) }
            addProperty("id", zone.id)
            addProperty("zoneID", zone.id)
            addProperty("name", zone.name)
            addProperty("detectorType", zone.detectorType)
            addProperty("zoneType", zoneTypes[zone.id] ?: "Instant")
            add("linkageSubSystem", JsonArray().apply { add(zone.subsysId) })
        })
    }

    /** Takes a zone's changed settings; a zone type the panel does not offer is refused. */
    private fun setZoneConfig(zone: AxiomPanelStandIn.Zone, body: JsonObject?): JsonObject {
        val info = body?.getAsJsonObject("Zone") ?: return refused("no Zone")
        val type = info.get("zoneType")?.takeIf { !it.isJsonNull }?.asString
        if (type != null && type !in zoneTypeProperties) return refused("zone type $type not supported")
        type?.let { zoneTypes[zone.id] = it }
        info.get("name")?.takeIf { !it.isJsonNull }?.let { zone.name = it.asString }
        val stored = zoneSettings.getOrPut(zone.id) { JsonObject() }
        info.entrySet().filter { it.key !in setOf("id", "zoneID", "name", "zoneType", "detectorType", "linkageSubSystem") }
            .forEach { (key, value) -> stored.add(key, value) }
        return ok()
    }

    private fun pirCap() = JsonObject().apply {
        add("passiveInfraredDetectorCap", JsonObject().apply {
            add("LEDEnabled", JsonObject().apply { add("opt", JsonArray().apply { add(true); add(false) }) })
            add("buzzerEnabled", JsonObject().apply { add("opt", JsonArray().apply { add(true); add(false) }) })
            addProperty("isSupportSignalTest", true)
            addProperty("isSupportZoneTest", true)
        })
    }

    private fun pirConfig(zoneId: Int) = JsonObject().apply {
        add("passiveInfraredDetector", pirSettings.getOrPut(zoneId) {
            JsonObject().apply {
                addProperty("LEDEnabled", true)
                addProperty("buzzerEnabled", false)
            }
        })
    }

    /** The answer to a zone settings request, or null when the path is not one. */
    fun route(method: String, path: String, query: Map<String, String>, body: JsonObject?): JsonObject? {
        transmitters.route(method, path, body)?.let { return it }
        val base = "/ISAPI/SecurityCP/Configuration/zones"
        if (method == "GET" && path == "$base/capabilities") {
            val cap = zoneCap()
            return when (query["zoneAttrib"]) {
                "wired" -> JsonObject().apply { add("WiredZonesCap", cap) }
                "wireless" -> JsonObject().apply { add("ZonesCap", cap) }
                else -> JsonObject().apply { add("ZonesCap", cap); add("WiredZonesCap", zoneCap()) }
            }
        }
        if (method == "GET" && path == "$base/CODetector/capabilities") {
            return JsonObject().apply {
                add("COCap", JsonObject().apply {
                    add("heartBeatInterval", JsonObject().apply { add("opt", JsonArray().apply { add(30); add(60); add(120) }) })
                    add("exCommPacketLoss", JsonObject().apply { addProperty("min", 1); addProperty("max", 10) })
                    addProperty("isSupportSignalTest", true)
                })
            }
        }
        val co = Regex("$base/(\\d+)/CODetector").matchEntire(path)
        if (co != null && method == "GET") {
            val zone = zones(co.groupValues[1].toInt()) ?: return refused("no zone ${co.groupValues[1]}")
            if (zone.detectorType != "COdetector") return refused("zone ${zone.id} has no CO detector")
            return JsonObject().apply {
                add("CODetector", coSettings.getOrPut(zone.id) {
                    JsonObject().apply {
                        addProperty("heartBeatInterval", 60)
                        addProperty("exCommPacketLoss", 3)
                    }
                })
            }
        }
        if (method == "GET" && path == "$base/WaterLeakDetector/capabilities") {
            return JsonObject().apply {
                add("WaterLeakCap", JsonObject().apply {
                    add("LEDEnabled", JsonObject().apply { add("opt", JsonArray().apply { add(true); add(false) }) })
                    addProperty("isSupportZoneTest", true)
                })
            }
        }
        val water = Regex("$base/(\\d+)/WaterLeakDetector").matchEntire(path)
        if (water != null) {
            val zone = zones(water.groupValues[1].toInt()) ?: return refused("no zone ${water.groupValues[1]}")
            if (zone.detectorType != "waterDetector") return refused("zone ${zone.id} has no water leak detector")
            if (method == "PUT") {
                waterSettings[zone.id] = body?.getAsJsonObject("WaterLeakDetector") ?: return refused("no WaterLeakDetector")
                return ok()
            }
            return JsonObject().apply {
                add("WaterLeakDetector", waterSettings.getOrPut(zone.id) { JsonObject().apply { addProperty("LEDEnabled", true) } })
            }
        }
        kindRoute(method, path, body)?.let { return it }
        val pir = Regex("$base/(\\d+)/passiveInfraredDetector(/capabilities)?").matchEntire(path)
        if (pir != null) {
            val zone = zones(pir.groupValues[1].toInt()) ?: return refused("no zone ${pir.groupValues[1]}")
            if (zone.detectorType != "passiveInfraredDetector") return refused("zone ${zone.id} has no PIR detector")
            return when {
                pir.groupValues[2].isNotEmpty() -> pirCap()
                method == "GET" -> pirConfig(zone.id)
                else -> {
                    val item = body?.getAsJsonObject("passiveInfraredDetector") ?: return refused("no passiveInfraredDetector")
                    pirSettings[zone.id] = item
                    ok()
                }
            }
        }
        val one = Regex("$base/(\\d+)").matchEntire(path) ?: return null
        val zone = zones(one.groupValues[1].toInt()) ?: return refused("no zone ${one.groupValues[1]}")
        return when (method) {
            "GET" -> zoneConfig(zone)
            "PUT" -> setZoneConfig(zone, body)
            else -> null
        }
    }

    private fun zones(id: Int): AxiomPanelStandIn.Zone? = zones.firstOrNull { it.id == id }
}

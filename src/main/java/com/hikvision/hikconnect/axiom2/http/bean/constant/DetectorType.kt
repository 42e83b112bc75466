package com.hikvision.hikconnect.axiom2.http.bean.constant

import android.content.Context
import unnamed.R

/**
 * The kinds of detector a zone can hold, by the detectorType text the panel reports for a zone.
 * wiredSmallResId is the small picture of the kind in device lists.
 */
enum class DetectorType(val value: String?, val nameResId: Int, val wiredSmallResId: Int) {
    PASSIVE_INFRARED_DETECTOR("passiveInfraredDetector", R.string.p03_det_pir, R.drawable.p03_ext_detector),
    PIRCAM_DETECTOR("pircam", R.string.p03_det_pircam, R.drawable.p03_ext_detector),
    WIRELESS_180_PANORAMIC_DETECTOR("wireless180PanoramicDetector", R.string.p03_det_panoramic, R.drawable.p03_ext_detector),
    MAGNETIC_CONTACT("magneticContact", R.string.p03_det_magnetic, R.drawable.p03_ext_detector),
    SLIM_MAGNETIC_CONTACT("slimMagneticContact", R.string.p03_det_slim_magnetic, R.drawable.p03_ext_detector),
    GLASS_BREAK_DETECTOR("glassBreakDetector", R.string.p03_det_glass, R.drawable.p03_ext_detector),
    WIRELESS_GLASS_BREAK_DETECTOR("wirelessGlassBreakDetector", R.string.p03_det_glass, R.drawable.p03_ext_detector),
    SMOKE_DETECTOR("wirelessSmokeDetector", R.string.p03_det_smoke, R.drawable.p03_ext_detector),
    HEAT_DETECTOR("heatDetector", R.string.p03_det_heat, R.drawable.p03_ext_detector),
    CO_DETECTOR("CODetector", R.string.p03_det_co, R.drawable.p03_ext_detector),
    WATER_LEAK_DETECTOR("waterLeakDetector", R.string.p03_det_water, R.drawable.p03_ext_detector),
    MAGNET_SHOCK_DETECTOR("magnetShockDetector", R.string.p03_det_shock, R.drawable.p03_ext_detector),
    CURTAIN_INFRARED_DETECTOR("curtainInfraredDetector", R.string.p03_det_curtain, R.drawable.p03_ext_detector),
    INDOOR_DUAL_TECHNOLOGY_DETECTOR("indoorDualTechnologyDetector", R.string.p03_det_dual, R.drawable.p03_ext_detector),
    OUTDOOR_DETECTOR("outdoorDetector", R.string.p03_det_outdoor, R.drawable.p03_ext_detector),
    PANIC_BUTTON("panicButton", R.string.p03_det_panic, R.drawable.p03_ext_detector),
    TEMPERATURE_HUMIDITY_DETECTOR("temperatureHumidityDetector", R.string.p03_det_temperature, R.drawable.p03_ext_detector),
    TRANSMITTER_DETECTOR("transmitter", R.string.p03_ext_transmitter, R.drawable.axiom2_device_list_transmitter868),
    WIRED_DETECTOR("wiredDetector", R.string.p03_ext_detector, R.drawable.p03_ext_detector),
    OTHER("other", R.string.p03_ext_detector, R.drawable.p03_ext_detector);

    companion object {
        /** The kind whose text is [type], or null for a text no kind has. */
        @JvmStatic
        fun getDetectorType(type: String?): DetectorType? = values().firstOrNull { it.value == type }

        /** The name of the kind [type] to show; an unknown text is shown as it is. */
        @JvmStatic
        fun getDetectorTypeStr(context: Context, type: String?): String =
            getDetectorType(type)?.let { context.getString(it.nameResId) } ?: (type ?: "")
    }
}

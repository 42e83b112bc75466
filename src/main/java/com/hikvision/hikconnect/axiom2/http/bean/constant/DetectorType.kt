package com.hikvision.hikconnect.axiom2.http.bean.constant

import android.content.Context
import unnamed.R

/**
 * The kinds of detector a zone can have, by the type name the panel reports (value), with the
 * label the zone screens show for it.
 */
enum class DetectorType(val value: String?, val nameRes: Int) {
    PASSIVE_INFRARED_DETECTOR("passiveInfraredDetector", R.string.p01_detector_pir),
    PIRCAM_DETECTOR("pircam", R.string.p01_detector_pircam),
    WIRELESS_180_PANORAMIC_DETECTOR("wireless180PanoramicDetector", R.string.p01_detector_panoramic),
    CURTAIN_INFRARED_DETECTOR("curtainInfraredDetector", R.string.p01_detector_curtain),
    INDOOR_DUAL_TECHNOLOGY_DETECTOR("indoorDualTechnologyDetector", R.string.p01_detector_dual_tech),
    MAGNETIC_CONTACT("magneticContact", R.string.p01_detector_magnetic),
    SLIM_MAGNETIC_CONTACT("slimMagneticContact", R.string.p01_detector_slim_magnetic),
    MAGNET_SHOCK_DETECTOR("magnetShockDetector", R.string.p01_detector_magnet_shock),
    GLASS_BREAK_DETECTOR("glassBreakDetector", R.string.p01_detector_glass_break),
    WIRELESS_GLASS_BREAK_DETECTOR("wirelessGlassBreakDetector", R.string.p01_detector_glass_break),
    PANIC_BUTTON("panicButton", R.string.p01_detector_panic_button),
    WATER_DETECTOR("waterDetector", R.string.p01_detector_water),
    SMOKE_DETECTOR("smokeDetector", R.string.p01_detector_smoke),
    HEAT_DETECTOR("heatDetector", R.string.p01_detector_heat),
    CO_DETECTOR("COdetector", R.string.p01_detector_co),
    TEMPERATURE_HUMIDITY_DETECTOR("wirelessTemperatureHumidityDetector", R.string.p01_detector_temperature),
    TRANSMITTER_DETECTOR("wirelessSingleInputExpander", R.string.p01_detector_transmitter),
    OTHER("other", R.string.p01_detector_other);

    companion object {
        /** The kind of a type name the panel reported; null for a name the app does not know. */
        @JvmStatic
        fun getDetectorType(value: String?): DetectorType? = values().firstOrNull { it.value == value }

        /** The label of a type name; an unknown name is shown as the panel wrote it. */
        @JvmStatic
        fun getDetectorTypeStr(context: Context?, value: String?): String {
            val type = getDetectorType(value) ?: return value ?: ""
            return context?.getString(type.nameRes) ?: value ?: ""
        }
    }
}

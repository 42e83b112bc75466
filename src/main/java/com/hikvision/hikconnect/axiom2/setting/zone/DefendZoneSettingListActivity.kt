package com.hikvision.hikconnect.axiom2.setting.zone

import android.content.Context
import android.content.Intent
import com.hikvision.hikconnect.axiom2.base.BaseActivity

/** A zone's settings list: the screen that opens the temperature alarm screen for a result. */
class DefendZoneSettingListActivity : BaseActivity() {

    companion object {
        /**
         * Opens the settings of a zone the panel reports, e.g. the zone a detector was just enrolled
         * on (fromAddDevice), under the panel's virtual device id.
         */
        @JvmStatic
        fun launch(
            context: Context, zoneId: Int, detectorType: String, model: String?, virtualDeviceId: String,
            title: String?, fromAddDevice: Boolean = false
        ) {
            val i = Intent(context, DefendZoneSettingListActivity::class.java)
            i.putExtra("zone_id_key", zoneId)
            i.putExtra("detector_type_key", detectorType)
            model?.let { i.putExtra("model_key", it) }
            i.putExtra("ext_device_id_key", virtualDeviceId)
            title?.let { i.putExtra("title_key", it) }
            i.putExtra("from_add_device_key", fromAddDevice)
            context.startActivity(i)
        }
    }

    /** Opens the zone's settings from a device's status screen, with the status it last read. */
    object Navigator {
        @JvmStatic
        fun start(
            context: Context, zoneId: Int, detectorType: String, bypass: Boolean?, model: String,
            signal: Int?, title: String?, onlineStatus: Boolean, deviceId: Int, zoneDetectorType: String?,
            isAbnormal: Boolean? = null, abnormalReason: String? = null, realSignal: Int? = null,
            signalType: String? = null
        ) {
            val i = Intent(context, DefendZoneSettingListActivity::class.java)
            i.putExtra("zone_id_key", zoneId)
            i.putExtra("detector_type_key", detectorType)
            bypass?.let { i.putExtra("bypass_key", it) }
            i.putExtra("model_key", model)
            signal?.let { i.putExtra("com.hikvision.hikconnectEXTRA_SIGNAL", it) }
            i.putExtra("title_key", title)
            i.putExtra("online_status_key", onlineStatus)
            i.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceId)
            i.putExtra("zone_detector_type_key", zoneDetectorType)
            isAbnormal?.let { i.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL", it) }
            abnormalReason?.let { i.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL_REASON", it) }
            realSignal?.let { i.putExtra("extra_real_signal", it) }
            signalType?.let { i.putExtra("extra_signal_type", it) }
            context.startActivity(i)
        }
    }
}

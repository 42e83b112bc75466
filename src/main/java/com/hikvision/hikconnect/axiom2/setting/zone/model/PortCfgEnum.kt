package com.hikvision.hikconnect.axiom2.setting.zone.model

import android.content.Context
import unnamed.R

/** What a transmitter's second port is used for, as the panel writes it: an output (relay) or anti-masking. */
enum class PortCfgEnum(val status: String, val nameRes: Int) {
    Output("output", R.string.p01_port_cfg_output),
    AntiMasking("antiMasking", R.string.p01_port_cfg_anti_masking);

    companion object {
        /** The label of a port use; one the app does not know is shown as the panel wrote it. */
        @JvmStatic
        fun getDisplayName(context: Context?, status: String?): String {
            val value = values().firstOrNull { it.status == status } ?: return status ?: ""
            return context?.getString(value.nameRes) ?: value.status
        }
    }
}

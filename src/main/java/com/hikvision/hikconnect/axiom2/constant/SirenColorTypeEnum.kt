package com.hikvision.hikconnect.axiom2.constant

import unnamed.R

/** The colours of a portable siren (its "sirenColor") and the picture of each. */
enum class SirenColorTypeEnum(val color: String, val bigImgId: Int) {
    WHITE("white", R.drawable.p03_ext_siren),
    BLACK("black", R.drawable.p03_ext_siren);

    companion object {
        @JvmStatic
        fun fromColor(color: String?): SirenColorTypeEnum? = values().firstOrNull { it.color.equals(color, true) }
    }
}

package com.hikvision.hikconnect.axiom2.http.bean.constant

/** The kinds of panic button, as the panel names them: one carried about, or one fixed to a wall. */
enum class PanicButtonTypeEnum(val value: String) {
    PORATBLE("portable"),
    FIXED("fixed");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): PanicButtonTypeEnum? = values().firstOrNull { it.value == value }
    }
}

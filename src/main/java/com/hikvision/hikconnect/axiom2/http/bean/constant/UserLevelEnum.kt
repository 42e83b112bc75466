package com.hikvision.hikconnect.axiom2.http.bean.constant

import unnamed.R

/**
 * The levels of a panel user, as the panel names them. The order matters: the user detail screen
 * builds its permission list by ordinal (0 administrator, 1 operator, 3 installer; a manufacturer
 * account has no editable permissions).
 */
enum class UserLevelEnum(val resId: Int) {
    Administrator(R.string.p01_level_administrator),
    Operator(R.string.p01_level_operator),
    Manufacturer(R.string.p01_level_manufacturer),
    Installer(R.string.p01_level_installer);

    companion object {
        /** The level the panel reports ("Administrator", "operator", ...); an unknown one is an operator. */
        @JvmStatic
        fun getUserLevel(level: String?): UserLevelEnum =
            values().firstOrNull { it.name.equals(level, ignoreCase = true) } ?: Operator
    }
}

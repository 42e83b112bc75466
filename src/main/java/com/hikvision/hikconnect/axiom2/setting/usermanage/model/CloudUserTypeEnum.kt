/*
 * Maps each user type's wire string to string resource ids for its display name and its
 * explanatory tip; the companion object is empty.
 */
package com.hikvision.hikconnect.axiom2.setting.usermanage.model

import unnamed.R

internal enum class CloudUserTypeEnum(val type: String, val nameId: Int, val tipId: Int) {
    local("local", R.string.user_type_operator, R.string.ax2_local_user_tip),
    temporary("temporary", R.string.ax2_temporary_user, R.string.ax2_temporary_user_tip),
    single(
        "single",
        R.string.ax2_single_user,
        R.string.ax2_single_user_new_tip
    );

    companion object {

    }
}

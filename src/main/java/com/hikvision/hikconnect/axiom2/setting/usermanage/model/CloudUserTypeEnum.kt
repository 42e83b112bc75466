package com.hikvision.hikconnect.axiom2.setting.usermanage.model

import unnamed.StringRes2

/**
 * type is the raw string for each user kind; nameId and tipId are label and tip string resources.
 */
internal enum class CloudUserTypeEnum(val type: String, val nameId: Int, val tipId: Int) {
    local("local", StringRes2.user_type_operator, StringRes2.ax2_local_user_tip),
    temporary("temporary", StringRes2.ax2_temporary_user, StringRes2.ax2_temporary_user_tip),
    single(
        "single",
        StringRes2.ax2_single_user,
        StringRes2.ax2_single_user_new_tip
    );

    companion object {

    }
}

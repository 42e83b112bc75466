package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import android.app.Activity
import android.content.Intent

/**
 * The user [userName] was changed on the user detail screen (a card or remote control added,
 * changed or deleted): the screen that opened it gets RESULT_OK with the name, so that it loads
 * the user again.
 */
internal fun UserDetailActivity.notifyUserChanged(userName: String) {
    setResult(Activity.RESULT_OK, Intent().apply {
        putExtra("user_name_key", userName)
        putExtra("is_delete_key", false)
    })
}

package com.hikvision.hikconnect.axiom2.setting.usermanage.user

import unnamed.R
import unnamed.SettingTargetActivity

/** The panel's user list screen (smallest screen: its title and a back button). */
class UserListActivity : SettingTargetActivity(R.string.p02_setting_user)

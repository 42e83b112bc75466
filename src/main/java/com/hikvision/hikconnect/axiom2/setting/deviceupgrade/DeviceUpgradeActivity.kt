package com.hikvision.hikconnect.axiom2.setting.deviceupgrade

import unnamed.R
import unnamed.SettingTargetActivity

/** The settings home's "online upgrade" screen (smallest screen: its title and a back button). */
class DeviceUpgradeActivity : SettingTargetActivity(R.string.p02_setting_online_upgrade)

package com.hikvision.hikconnect.axiom2.setting.system

import unnamed.R
import unnamed.SettingTargetActivity

/** The settings home's "system configuration" screen (smallest screen: its title and a back button). */
class SystemConfigActivity : SettingTargetActivity(R.string.p02_setting_system_config)

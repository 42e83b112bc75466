package com.hikvision.hikconnect.axiom2.setting.subsystem

import unnamed.R
import unnamed.SettingTargetActivity

/** The settings home's "areas" screen (smallest screen: its title and a back button). */
class SubsystemMaintainActivity : SettingTargetActivity(R.string.p02_setting_subsystem)

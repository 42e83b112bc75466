package com.hikvision.hikconnect.axiom2.setting.projectmaintain

import unnamed.R
import unnamed.SettingTargetActivity

/** The settings home's "device maintenance" screen (smallest screen: its title and a back button). */
class DeviceMaintainActivity : SettingTargetActivity(R.string.p02_setting_device_maintain)

package com.hikvision.hikconnect.axiom2.setting.communication.arc

import unnamed.R
import unnamed.SettingTargetActivity

/** The settings home's "alarm receiving center" screen (smallest screen: its title and a back button). */
class ArcConfigActivity : SettingTargetActivity(R.string.p02_setting_receive_alarm_center)

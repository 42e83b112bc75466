package com.hikvision.hikconnect.axiom2.setting.eventvideo

import unnamed.R
import unnamed.SettingTargetActivity

/** The settings home's "event video parameters" screen (smallest screen: its title and a back button). */
class EventVideoSettingActivity : SettingTargetActivity(R.string.p02_setting_video_parameter)

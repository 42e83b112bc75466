package com.hikvision.hikconnect.axiom2.setting.communication.mobilenet

import unnamed.R
import unnamed.SettingTargetActivity

/** The settings home's "mobile network" screen (smallest screen: its title and a back button). */
class SimListActivity : SettingTargetActivity(R.string.p02_setting_mobile_network)

package com.hikvision.hikconnect.axiom2.setting.ussd

import unnamed.R
import unnamed.SettingTargetActivity

/** The settings home's "SIM balance" screen (smallest screen: its title and a back button). */
class USSDActivity : SettingTargetActivity(R.string.p02_setting_sim_balance)

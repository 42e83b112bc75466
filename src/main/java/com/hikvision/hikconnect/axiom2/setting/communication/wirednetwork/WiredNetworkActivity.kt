package com.hikvision.hikconnect.axiom2.setting.communication.wirednetwork

import unnamed.R
import unnamed.SettingTargetActivity

/** The settings home's "wired network" screen (smallest screen: its title and a back button). */
class WiredNetworkActivity : SettingTargetActivity(R.string.p02_setting_wired_network)

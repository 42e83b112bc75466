package com.hikvision.hikconnect.axiom2.setting.communication.wifichange

import unnamed.R
import unnamed.SettingTargetActivity

/** The settings home's "network switching" screen (smallest screen: its title and a back button). */
class WifiChangeActivity : SettingTargetActivity(R.string.p02_setting_wifi_change)

package com.hikvision.hikconnect.axiom2.setting.communication.ezviznetwork

import unnamed.R
import unnamed.SettingTargetActivity

/** The settings home's "cloud service" screen (smallest screen: its title and a back button). */
class EzvizNetworkActivity : SettingTargetActivity(R.string.p02_setting_cloud_service)

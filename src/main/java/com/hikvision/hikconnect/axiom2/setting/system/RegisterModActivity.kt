package com.hikvision.hikconnect.axiom2.setting.system

import unnamed.R
import unnamed.SettingTargetActivity

/** The register mode screen the register tab opens (smallest screen: its title and a back button). */
class RegisterModActivity : SettingTargetActivity(R.string.axiom_RegisterMode)

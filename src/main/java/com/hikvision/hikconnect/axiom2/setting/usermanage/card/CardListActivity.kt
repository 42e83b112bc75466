package com.hikvision.hikconnect.axiom2.setting.usermanage.card

import unnamed.R
import unnamed.SettingTargetActivity

/** The settings home's "cards" screen (smallest screen: its title and a back button). */
class CardListActivity : SettingTargetActivity(R.string.p02_setting_card)

package com.hikvision.hikconnect.axiom2.setting.zone

import com.hikvision.hikconnect.axiom2.base.BaseActivity

/** A zone's settings list: the screen that opens the temperature alarm screen for a result. */
class DefendZoneSettingListActivity : BaseActivity()

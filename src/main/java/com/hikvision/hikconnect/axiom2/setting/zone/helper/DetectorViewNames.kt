package com.hikvision.hikconnect.axiom2.setting.zone.helper

import android.content.Context
import com.hikvision.hikconnect.axiom2.setting.zone.DefendZoneSettingListContract
import unnamed.OptionItem

// The zone screen's members under the names the detector presenters use for them.

/** The screen's context (getContext). */
val DefendZoneSettingListContract.View.context: Context
    get() = getContext()!!

/** The screen's context (getContext). */
fun DefendZoneSettingListContract.View.getViewContext(): Context? = getContext()

/** The rows the screen shows (getOptionList). */
val DefendZoneSettingListContract.View.optionList: MutableList<OptionItem>
    get() = getOptionList()

package com.hikvision.hikconnect.axiom2.setting

import android.content.Context

/** The settings home presenter of panels that support the second session version (see AppSession.isSupportV2). */
class Axiom2SettingPresenterV2(view: Axiom2SettingContract.View, context: Context) : Axiom2SettingPresenter(view, context)

package com.hikvision.hikconnect.alarmhost.axiom2.language

import unnamed.BaseView

class LanguageListContact {

    /** The panel's language list screen. */
    interface View : BaseView
}

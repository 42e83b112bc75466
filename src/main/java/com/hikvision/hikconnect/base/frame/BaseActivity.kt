package com.hikvision.hikconnect.base.frame

/** The newer screens' base: the same as the app's base screen. */
typealias BaseActivity = com.hikvision.hikconnect.sdk.app.BaseActivity

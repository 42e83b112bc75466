package com.hikvision.hikconnect.test.push

import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The push type test page of the developer test menu: the smallest screen that opens. */
class HikNewPushActivity : BaseActivity()

package com.hikvision.hikconnect.playback.test

import com.hikvision.hikconnect.sdk.app.BaseActivity

/** The playback debug page of the developer test menu: the smallest screen that opens. */
class HikTestPlaybackActivity : BaseActivity()

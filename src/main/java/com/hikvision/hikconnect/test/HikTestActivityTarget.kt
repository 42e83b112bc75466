package com.hikvision.hikconnect.test

import com.hikvision.hikconnect.sdk.app.BaseActivity

/**
 * The developer test page as the activity service opens it (openTestPage): the smallest screen that
 * opens, while the page's own file (HikTestActivity.kt, with its test links) is still out of the
 * build. Remove this file when that one compiles.
 */
class HikTestActivity : BaseActivity()

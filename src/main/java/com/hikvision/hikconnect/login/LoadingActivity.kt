package com.hikvision.hikconnect.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

/** The launcher: takes the intent it was started with (forwarded ones too) on to the main tabs. */
@Route(path = "/main/loading")
class LoadingActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val postcard = ARouter.getInstance().build("/main/home/tab")
        intent?.extras?.let { postcard.with(it) }
        postcard.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this)
        finish()
    }
}

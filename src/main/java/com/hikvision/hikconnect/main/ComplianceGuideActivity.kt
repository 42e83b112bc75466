package com.hikvision.hikconnect.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.ComplianceConfig

/**
 * The user experience plan's consent page, where the compliance interceptor sends a signed-in user
 * who has not chosen yet (plan value 0) instead of the home tab. Joining stores 1, declining 2; either
 * choice goes on to the home tab with the extras and flags (POSTCARD_ACTIVITY_FLFG) the home tab was
 * asked for with.
 */
@Route(path = "/main/guide")
class ComplianceGuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compliance_guide)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.p05_experience_plan_title)
        findViewById<TextView>(R.id.content_tv).setText(R.string.p05_experience_plan_content)
        findViewById<View>(R.id.join_btn).setOnClickListener { choose(PLAN_JOINED) }
        findViewById<View>(R.id.decline_btn).setOnClickListener { choose(PLAN_DECLINED) }
    }

    private fun choose(plan: Int) {
        ComplianceConfig.userExperiencePlan.set(plan)
        val extras = Bundle(intent.extras ?: Bundle())
        val flags = extras.getInt(EXTRA_FLAGS, 0)
        extras.remove(EXTRA_FLAGS)
        ARouter.getInstance().build("/main/home/tab").with(extras).withFlags(flags).navigation(this)
        finish()
    }

    companion object {
        const val EXTRA_FLAGS = "POSTCARD_ACTIVITY_FLFG"
        const val PLAN_JOINED = 1
        const val PLAN_DECLINED = 2
    }
}

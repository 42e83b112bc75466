/*
 * Runs the panel's network test of one mobile link. The extra test_type_key picks the link, and
 * "dial" is used when it is absent. The test button asks DialNetSettingPresenter to start the
 * test, and the presenter reports back through showNetTestResult.
 */
package com.hikvision.hikconnect.axiom2.setting.communication.mobilenet

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R

/**
 * The panel's mobile (dial) link, opened from the SIM list: a network test of the link named by the
 * extra test_type_key (DialNetSettingPresenter) and its result.
 */
class DialNetSettingActivity : BaseActivity(), DialNetSettingContract.View {

    lateinit var presenter: DialNetSettingPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dial_net_setting_p03)
        // The presenter needs the intent's extra, so it is made here and not at field init;
        // touching the lateinit field before onCreate throws.
        presenter = DialNetSettingPresenter(this, intent.getStringExtra("test_type_key") ?: "dial")
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.addBackButton { onBackPressed() }
        titleBar.setTitle(R.string.p03_net_test)
        findViewById<TextView>(R.id.tv_net_test).setOnClickListener { presenter.startNetTest() }
    }

    override fun showNetTestResult(success: Boolean) {
        findViewById<TextView>(R.id.tv_net_test_result)
            .setText(if (success) R.string.p03_net_test_success else R.string.p03_net_test_failed)
    }

    /**
     * The presenter's own teardown runs before the activity's.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}

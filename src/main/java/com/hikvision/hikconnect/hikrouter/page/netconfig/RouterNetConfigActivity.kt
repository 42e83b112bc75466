package com.hikvision.hikconnect.hikrouter.page.netconfig

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import com.hikvision.hikconnect.hikrouter.page.add.addRouter
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import unnamed.R
import unnamed.RouterRepository
import unnamed.RouterRepositoryHolder

/**
 * The router's network set-up page, entered with the router's login password (extra KEY_PWD)
 * once its WAN port is connected (or the user skipped the check): how the WAN port reaches the internet
 * (an address from the upstream network, or a PPPoE dial-up with its account) is sent to the router, which is
 * then added.
 */
class RouterNetConfigActivity : BaseActivity() {

    var loginPwd: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_router_net_config)
        loginPwd = intent.getStringExtra("KEY_PWD") ?: ""
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.p09_router_net_config)
        titleBar.addBackButton()
        findViewById<RadioGroup>(R.id.wan_type_rg).setOnCheckedChangeListener { _, checked ->
            val pppoe = if (checked == R.id.wan_pppoe_rb) View.VISIBLE else View.GONE
            findViewById<View>(R.id.pppoe_account_et).visibility = pppoe
            findViewById<View>(R.id.pppoe_password_et).visibility = pppoe
        }
        findViewById<View>(R.id.net_config_save_btn).setOnClickListener { save() }
    }

    private fun save() {
        val config = if (findViewById<RadioGroup>(R.id.wan_type_rg).checkedRadioButtonId == R.id.wan_pppoe_rb) {
            val account = findViewById<EditText>(R.id.pppoe_account_et).text.toString().trim()
            if (account.isEmpty()) {
                showToast(R.string.p09_router_pppoe_account_empty)
                return
            }
            RouterRepository.WanConfig(RouterRepository.WanConfig.TYPE_PPPOE, account,
                findViewById<EditText>(R.id.pppoe_password_et).text.toString())
        } else {
            RouterRepository.WanConfig(RouterRepository.WanConfig.TYPE_DHCP)
        }
        showWaitingDialog()
        RouterRepositoryHolder.repository.setWan(config) {
            dismissWaitingDialog()
            if (it?.code == 0) {
                addRouter(this, loginPwd)
            } else {
                showToast(R.string.p09_router_wan_set_failed)
            }
        }
    }
}

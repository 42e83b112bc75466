package com.hikvision.hikconnect.axiom2.setting.communication.mobilenet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.bean.WirelessDialResp
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.R

/**
 * The settings home's "mobile network" screen: the panel's main and backup SIM cards, the one the
 * panel dials on checked; a tap on the other row turns the dial over to it (SimListPresenter). The
 * network test row opens the mobile link's test (DialNetSettingActivity).
 */
class SimListActivity : BaseActivity(), SimListContract.View {

    val presenter = SimListPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sim_list_p03)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.addBackButton { onBackPressed() }
        titleBar.setTitle(R.string.p02_setting_mobile_network)
        findViewById<View>(R.id.ll_sim_main).setOnClickListener { presenter.switchSim(false) }
        findViewById<View>(R.id.ll_sim_backup).setOnClickListener { presenter.switchSim(true) }
        findViewById<View>(R.id.tv_sim_net_test).setOnClickListener {
            startActivity(Intent(this, DialNetSettingActivity::class.java).putExtra("test_type_key", "dial"))
        }
        presenter.loadSimList()
    }

    override fun showSimList(wirelessDial: WirelessDialResp?, wirelessDialBackup: WirelessDialResp?) {
        findViewById<View>(R.id.ll_sim_main).visibility = if (wirelessDial != null) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ll_sim_backup).visibility = if (wirelessDialBackup != null) View.VISIBLE else View.GONE
        findViewById<CheckBox>(R.id.cb_sim_main).isChecked = wirelessDial?.enabled == true
        findViewById<CheckBox>(R.id.cb_sim_backup).isChecked = wirelessDialBackup?.enabled == true
    }

    override fun onSwitchComplete(isBackup: Boolean) {
        showSimList(presenter.wirelessDial, presenter.wirelessDialBackup)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}

/*
 * onCreate sets up the title bar and an empty list, then asks the presenter to load. The presenter
 * answers through showDevices, which runs again after every successful upgrade request, so each
 * answer replaces the whole adapter rather than updating rows. Row taps reach the presenter only
 * from the upgrade button.
 */
package com.hikvision.hikconnect.axiom2.setting.deviceupgrade

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.bean.OnlineUpgradeDeviceResp
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.AppSession
import unnamed.DeviceUpgradeAdapter
import unnamed.R

/**
 * The settings home's "online upgrade" screen: the panel's devices that take an online upgrade
 * (DeviceUpgradeAdapter: versions, signal, state); a device's upgrade button starts its upgrade.
 */
class DeviceUpgradeActivity : BaseActivity(), DeviceUpgradeContract.View {

    /**
     * Built together with the activity object, so it takes the session's device id at that moment;
     * the presenter keeps that id for every request.
     */
    val presenter = DeviceUpgradePresenter(this, AppSession.getInstance().getDeviceId())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_upgrade_p03)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.addBackButton { onBackPressed() }
        titleBar.setTitle(R.string.p02_setting_online_upgrade)
        // The layout manager is set before loading starts, so the list is ready when showDevices
        // attaches an adapter.
        findViewById<RecyclerView>(R.id.rv_upgrade_device).layoutManager = LinearLayoutManager(this)
        presenter.loadDevices()
    }

    override fun showDevices(list: List<OnlineUpgradeDeviceResp.OnlineDeviceUpgradeInfo>) {
        val adapter = DeviceUpgradeAdapter(list)
        // position indexes the same list the adapter was built from; getOrNull ignores a position
        // outside it instead of throwing.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_upgrade) list.getOrNull(position)?.let { presenter.upgrade(it) }
        }
        findViewById<RecyclerView>(R.id.rv_upgrade_device).adapter = adapter
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}

/*
 * Handles the setup step where the router's WAN link could not be confirmed. Retry asks the router
 * repository for WAN info and goes on to RouterNetConfigActivity only when the first entry reports
 * "connected". Skip goes there without any check. Both forward the login password. Backing out
 * asks for confirmation, and OK calls the top-level addRouter. addRouter fetches the router's
 * basic info, saves it as a local device record, posts a list refresh event and finishes the
 * activity.
 */
package com.hikvision.hikconnect.hikrouter.page.add

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.hikrouter.device.data.dao.RouterDeviceInfo
import com.hikvision.hikconnect.hikrouter.device.data.impl.RouterDeviceRepository
import com.hikvision.hikconnect.hikrouter.entity.WanInfo
import com.hikvision.hikconnect.hikrouter.page.netconfig.RouterNetConfigActivity
import com.hikvision.hikconnect.hikrouter.tenda.req.ReqResult
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.arouter.ActivityUtilsService
import com.hikvision.hikconnect.sdk.eventbus.RefreshChannelListViewEvent
import com.hikvision.router.network.net.bean.SysBasicInfo
import org.greenrobot.eventbus.EventBus
import unnamed.AppHelpers
import unnamed.R
import unnamed.RouterRepositoryHolder

class RouterGetWANErrorActivity : BaseActivity() {
    /**
     * Filled from the KEY_PWD extra in onCreate, or left empty when the extra is missing. Skip,
     * Retry and the back confirmation all pass it on.
     */
    var loginPwd: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_router_get_wan_error)
        loginPwd  = intent.getStringExtra("KEY_PWD") ?: ""
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        // Wired to onBackPressed, so the title bar's back button goes through the same exit
        // confirmation as the system back key.
        titleBar.addLeftButton(titleBar.leftLayout, 0) {
            onBackPressed()
        }
        findViewById<TitleBar>(R.id.title_bar).addRightTextButton(getString(R.string.skip)) {
            val intent = Intent(this, RouterNetConfigActivity::class.java)
            intent.putExtra("KEY_PWD", loginPwd)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.bt_router_retry).setOnClickListener {
            checkAndCreateDevice()
        }
    }

    /**
     * super is not called, so back never closes the screen directly. Only OK leads out, through
     * addRouter, and the screen stays open if adding fails.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setTitle(R.string.hik_router_network_set_exit_title)
            .setMessage(R.string.hik_router_network_set_exit_content)
            .setPositiveButton(R.string.hc_public_ok) { dialog, which ->
                addRouter(this, loginPwd)
            }
            .setNegativeButton(R.string.hc_public_cancel) { _, _ ->

            }.create().show()
    }

    private fun checkAndCreateDevice() {
        showWaitingDialog()
        // The callback dismisses the dialog before checking the result, so every outcome clears
        // it.
        RouterRepositoryHolder.repository.requestWanInfo {
                dismissWaitingDialog()
                // A null result, a nonzero code or missing data all show the same toast as a
                // disconnected WAN.
                if (it != null && it.code == 0 && it.data != null) {
                    val wanInfo: List<WanInfo?> = it.data as List<WanInfo?>

                    // Only the first WAN entry is checked. An empty list gives null, which does
                    // not match "connected".
                    if (wanInfo.firstOrNull()?.networkStatus == "connected") {
                        val intent = Intent(this, RouterNetConfigActivity::class.java)
                        intent.putExtra("KEY_PWD", loginPwd)
                        startActivity(intent)

                    } else {
                        showToast(R.string.hik_router_wan_not_link)
                    }
                } else {
                    showToast(R.string.hik_router_wan_not_link)
                }
        }
    }
}

/**
 * Adds the router that took the password [loginPwd]: what it reports of itself is kept among the routers added on
 * this phone (with the name a kept entry of it gave it), the device list reloads and [activity] closes.
 */
fun addRouter(activity: BaseActivity, loginPwd: String) {
    activity.showWaitingDialog()
    RouterRepositoryHolder.repository.requestSysBasicInfo {
            activity.dismissWaitingDialog()
            // Only code 0 counts as success. Any other code shows the try-again toast and leaves
            // the activity open.
            if (it.code == 0) {
                val info: SysBasicInfo = it.data as SysBasicInfo

                // 向数据库增加设备数据
                val deviceInfo = RouterDeviceInfo().apply {
                    deviceSerial = info.sn
                    firm = info.product?.firm
                    hard_ver = info.product?.hard_ver
                    // When product or its release date is absent, no date is
                    // stored.
                    release_date = info.product?.release_date?.toString()
                    soft_ver = info.product?.soft_ver
                    model = info.product?.model
                    macAddress = info.mac

                    // A newly added record always starts with onlineStatus 0.
                    onlineStatus = 0
                    this.loginPwd = loginPwd
                    // A missing init block stores -1, keeping the field name gudie_done as the
                    // bean spells it.
                    guideDone = info.init?.gudie_done ?: -1
                    // Each flag comes from testing one module number against supportModule with
                    // AppHelpers.checkBitFlag.
                    hasGuestSetting = AppHelpers.checkBitFlag(info.supportModule, 503)
                    hasLedSetting = AppHelpers.checkBitFlag(info.supportModule, 701)
                    hasWifiSignalSetting = AppHelpers.checkBitFlag(info.supportModule, 507)
                }

                // 在入库前用本地数据库的routerName对其进行覆盖
                val localDeviceInfo: RouterDeviceInfo? = RouterDeviceRepository.getDeviceInfoLocal(info.mac)?.local()
                // The lookup is by MAC address. With no stored record, or a stored name of null,
                // routerName becomes an empty string.
                deviceInfo.routerName = localDeviceInfo?.routerName ?: ""
                RouterDeviceRepository.saveDeviceInfo(deviceInfo).local()
                // Posted only on success and only after the save call returns, so the device list
                // reloads with the new record.
                EventBus.getDefault().post(RefreshChannelListViewEvent())

                // The status bar is made visible again before the toast is shown and the activity
                // finishes.
                ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                    .setStatusBarVisible(activity, true)

                activity.showToast(R.string.kAddFinished)
                activity.finish()
            } else {
                activity.showToast(R.string.add_failed_try_again)
            }

    }
}

/*
 * Lists one site's devices from the SaaS device-policy endpoint as a header row followed by one
 * row per device. load fetches on an io thread and keeps the result, and showDevices rebuilds the
 * items list the adapter shares. A RefreshSharedListEvent calls load again, which cancels any
 * request still in flight. Both the EventBus registration and the pending request end in
 * onDestroy.
 */
package com.hikvision.hikconnect.convergence.page.service.partner

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.routertemp.api.event.RefreshSharedListEvent
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasSiteDeviceInfoResp
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.R
import unnamed.SiteDeviceItem

/**
 * The devices a site (extras group_id_key, group_name_key) shares with cooperative service
 * providers: the site header, then the devices with their services and active policies. Opened
 * from the service provider page.
 */
class CooperativeServiceProviderActivity : BaseActivity() {

    /**
     * Without a group id, neither load nor showDevices does anything.
     */
    var groupId: String? = null
    var groupName: String? = null
    /**
     * Shared with the adapter and rebuilt in place by showDevices.
     */
    val items = ArrayList<SiteDeviceItem>()
    var adapter: CooperativeServiceAdapter? = null
    /**
     * The last page loaded. It is left unchanged on failure, so an error keeps the old rows.
     */
    private var devices: List<SaasSiteDeviceInfoResp.SiteDevice> = emptyList()
    /**
     * Holds only the latest request.
     */
    private var loading: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cooperative_service_provider)
        groupId = intent.getStringExtra("group_id_key")
        groupName = intent.getStringExtra("group_name_key")
        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        titleBar.setTitle(groupName ?: "")
        titleBar.addBackButton()
        adapter = CooperativeServiceAdapter(this, items)
        val list = findViewById<RecyclerView>(R.id.cooperative_device_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Registered for the whole life of the activity, until onDestroy.
        EventBus.getDefault().register(this)
        load()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        loading?.dispose()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshSharedListEvent) {
        load()
    }

    /** Loads the site's devices from the SaaS platform. */
    fun load() {
        val siteId = groupId ?: return
        // Disposing first means a slow older response cannot overwrite a newer one.
        loading?.dispose()
        showWaitingDialog()
        loading = Observable.fromCallable {
            // Null data becomes an empty list, which gives the header row alone.
            RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java).getDevicePolicyByGroupId(siteId).execute().data.orEmpty()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissWaitingDialog()
                devices = it
                showDevices()
            }, {
                dismissWaitingDialog()
                // On error the dialog closes and the current rows stay.
                showToast(R.string.hc_public_operational_fail)
            })
    }

    private fun showDevices() {
        val siteId = groupId ?: return
        val page = devices
        items.clear()
        // The header row always comes first, even when the site has no devices.
        items.add(SiteDeviceItem(CooperativeServiceAdapter.ViewType.Top, siteId, groupName))
        // Each device row is Center except the last, which is Bottom. With three devices the types
        // are Center, Center, Bottom, and a single device is just Bottom.
        page.forEachIndexed { index, device ->
            val last = index == page.size - 1
            // ARC is on when any policy has type 2 and status 1, and video when any has type 6 and
            // status 1. A null policy list makes both false, and load-more is always off here.
            items.add(SiteDeviceItem(
                viewType = if (last) CooperativeServiceAdapter.ViewType.Bottom else CooperativeServiceAdapter.ViewType.Center,
                siteId = siteId,
                siteName = groupName,
                deviceId = device.deviceSerial,
                deviceName = device.deviceName ?: device.deviceSerial,
                deviceType = device.deviceCategory,
                policies = device.policys,
                hasHostedService = device.hostedService,
                hasHealthService = device.healthService,
                hasCloudStorage = device.cloudStorage,
                isArcEnabled = device.policys?.any { it.type == 2 && it.status == 1 } == true,
                isVideoEnabled = device.policys?.any { it.type == 6 && it.status == 1 } == true,
                hasLoadMore = false
            ))
        }
        // The list was rebuilt from scratch, so the whole adapter is refreshed.
        adapter?.notifyDataSetChanged()
    }
}

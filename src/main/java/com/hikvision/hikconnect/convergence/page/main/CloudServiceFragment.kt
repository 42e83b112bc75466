/*
 * Builds a flat RecyclerView row list from the devices and cloud channels its presenter loads, and
 * rebuilds it in place. loadCloudChannels is the single entry point, used at view creation and for
 * both EventBus events. It asks the convergence service to reload SaaS data, then requests devices
 * and channels. showCloudChannels keeps the last pair, so siteListener can rebuild the rows with
 * provider names looked up again. The EventBus registration lasts from onStart to onStop, while
 * the site listener and the presenter's subscriptions are tied to the view and dropped in
 * onDestroyView.
 */
package com.hikvision.hikconnect.convergence.page.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.convergence.page.cloudstorage.CloudStorageIntroActivity
import com.hikvision.hikconnect.convergence.page.service.detail.cloud.CLOUD_SERVICE_STATE
import com.hikvision.hikconnect.convergence.page.service.detail.cloud.CloudStorageChannelAdapter
import com.hikvision.hikconnect.convergence.page.service.detail.cloud.CloudStorageDeviceListPresenter
import com.hikvision.hikconnect.sdk.app.BaseFragment
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.eventbus.RefreshServiceProviderTabEvent
import com.hikvision.hikconnect.sdk.eventbus.ShowSaasServiceEvent
import com.hikvision.hikconnect.sdk.pre.model.cloud.CloudChannelInfo
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.DeviceSiteInfo
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.ys.devicemgr.DeviceManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseView2
import unnamed.CloudChannelItem
import unnamed.CustomAudioChannelContract
import unnamed.ServiceDataCache
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.R

/**
 * The cloud service tab: the account's channels with cloud storage under their devices, each with its plan,
 * period and (when expired) its state, and the provider of each device from the SaaS records (reloaded with the
 * list; the rows are redrawn when they arrive). Its companion holds whether the user's devices have an installer,
 * which the cloud storage intro screen reads when it opens: an account with no cloud storage channel is shown the
 * intro once, after its bound installer was asked for.
 */
class CloudServiceFragment : BaseFragment(), BaseView2 {

    companion object {
        @JvmField
        var hasInstaller: Boolean = false
    }

    /**
     * The adapter is built on this very instance, and showCloudChannels clears and refills it.
     * Replacing it with a new list would leave the adapter drawing stale rows.
     */
    private val channelItems = ArrayList<CloudChannelItem>()
    private var adapter: CloudStorageChannelAdapter? = null
    private var presenter: CloudStorageDeviceListPresenter? = null
    /**
     * Together with shownChannels, this is the last pair drawn, kept so onDeviceLoaded can redraw
     * without a new request. Both stay null until the first successful load.
     */
    private var shownDevices: List<*>? = null
    private var shownChannels: List<CloudChannelInfo>? = null
    /**
     * Limits openIntro to one launch per fragment instance, even if later reloads keep finding no
     * channels.
     */
    private var introShown = false

    /** Redraws the rows with the providers of the SaaS records just loaded. */
    private val siteListener = object : OldConvergencePageService.SaasSiteListener {
        override fun onSiteInfoLoaded(siteList: List<DeviceSiteInfo>) {}

        // The device list passed in is not used. Instead the kept pair is drawn again, so each
        // provider name is read afresh from ServiceDataCache.deviceList. Before the first load it
        // does nothing.
        override fun onDeviceLoaded(deviceList: List<DeviceInfoEx>) {
            val devices = shownDevices ?: return
            showCloudChannels(devices, shownChannels ?: return)
        }
    }

    /**
     * Looked up through ARouter on every access rather than stored.
     */
    private val convergenceService: OldConvergencePageService
        get() = ARouter.getInstance().navigation(OldConvergencePageService::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cloud_service, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.cloud_channel_list)
        list.layoutManager = LinearLayoutManager(context)
        adapter = CloudStorageChannelAdapter(requireContext(), channelItems)
        list.adapter = adapter
        presenter = CloudStorageDeviceListPresenter(this)
        // Registered before the first loadCloudChannels, so the SaaS reload that call starts can
        // already report back.
        convergenceService.registerSiteListener(siteListener)
        loadCloudChannels()
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so refresh events posted while the fragment is stopped do
        // not reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        // Removes the listener under the list's own lock, then clears the presenter's
        // subscriptions, so neither a site callback nor a late load result reaches this view once
        // it is gone.
        synchronized(ServiceDataCache.siteListeners) { ServiceDataCache.siteListeners.remove(siteListener) }
        presenter?.clearSubscriptions()
        super.onDestroyView()
    }

    /**
     * Both events lead to the same full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ShowSaasServiceEvent) {
        loadCloudChannels()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshServiceProviderTabEvent) {
        loadCloudChannels()
    }

    private fun loadCloudChannels() {
        // The SaaS reload and the channel request run side by side. The first draw uses whatever
        // ServiceDataCache.deviceList holds at that moment, and siteListener redraws when the
        // reload reports back.
        convergenceService.reloadSaas()
        presenter?.requestCloudDeviceInfo { devices, channels ->
            if (devices == null || channels == null) {
                showToast(R.string.hc_public_operational_fail)
            } else {
                showCloudChannels(devices, channels)
                // A successful but empty channel list leads to the intro, at most once per
                // fragment because of introShown.
                if (channels.isEmpty()) openIntro()
            }
        }
    }

    /** Sets [hasInstaller] from the account's bound installer, then opens the cloud storage intro. */
    private fun openIntro() {
        if (introShown) return
        // Set before the asynchronous check, so a second empty load during the check cannot start
        // another.
        introShown = true
        // The check's disposable goes to the presenter through addDisposable.
        presenter?.addDisposable(convergenceService.checkSaasStatus { bound ->
            hasInstaller = bound
            // If the fragment is detached when the answer arrives, hasInstaller is still set but
            // the intro is not opened.
            val context = context ?: return@checkSaasStatus
            startActivity(Intent(context, CloudStorageIntroActivity::class.java))
        })
    }

    /** One header row a device (its provider from the SaaS records), then a row for each of its cloud channels. */
    private fun showCloudChannels(devices: List<*>, channels: List<CloudChannelInfo>) {
        // Stored before drawing, so a later site callback redraws this same data.
        shownDevices = devices
        shownChannels = channels
        channelItems.clear()
        // The list is untyped, and only its DeviceInfoExt elements produce rows; anything else is
        // skipped.
        for (device in devices.filterIsInstance<DeviceInfoExt>()) {
            val serial = device.deviceSerial
            // The provider is the companyName of the first cached SaaS device with the same
            // serial, and an empty string when none matches.
            val providerName = ServiceDataCache.deviceList.firstOrNull { it.deviceSerial == serial }?.companyName ?: ""
            // A device with no matching channels still gets its header row.
            channelItems.add(CloudChannelItem(CloudStorageChannelAdapter.ViewType.Top, deviceName = device.deviceInfo.name ?: serial,
                providerName = providerName, deviceModel = device.deviceModel))
            // Channels are matched to devices by serial, so a channel whose serial belongs to no
            // listed DeviceInfoExt is never shown.
            for (channel in channels.filter { it.cloudDevice.deviceSerial == serial }) {
                val info = channel.cameraInfo
                // The name comes from the local camera record. Without one, the channel number is
                // shown as text, for example channel 3 shows as "3".
                val camera = DeviceManager.getCamera(serial, channel.cloudDevice.channelNo).local()
                // With no cameraInfo, the row has no plan name or period, the status is hidden,
                // and days and planType are 0. The status shows only when the state equals
                // SERVICE_EXPIRED's.
                channelItems.add(CloudChannelItem(CloudStorageChannelAdapter.ViewType.Bottom,
                    channelName = camera?.cameraName ?: channel.cloudDevice.channelNo.toString(),
                    packageName = info?.packageName, period = info?.let { period(it.startTime, it.expireTime) },
                    statusVisible = info?.status == CLOUD_SERVICE_STATE.SERVICE_EXPIRED.state,
                    days = info?.days ?: 0, planType = info?.planType ?: 0))
            }
        }
        // The whole list was rebuilt, so a full data-set change is signalled.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Formats two epoch-millisecond times as yyyy-MM-dd in the default locale and time zone,
     * joined by " - ". A new formatter is made on each call.
     */
    private fun period(start: Long, end: Long): String {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return format.format(Date(start)) + " - " + format.format(Date(end))
    }

    /**
     * Adds the presenter as an observer of this fragment's lifecycle.
     */
    override fun addPresenter(presenter: CustomAudioChannelContract) {
        lifecycle.addObserver(presenter)
    }

    /**
     * This and the two overrides after it choose BaseFragment's implementations for the BaseView2
     * members.
     */
    override fun showWaitingDialog() = super<BaseFragment>.showWaitingDialog()

    override fun dismissWaitingDialog() = super<BaseFragment>.dismissWaitingDialog()

    override fun showToast(resId: Int) = super<BaseFragment>.showToast(resId)
}

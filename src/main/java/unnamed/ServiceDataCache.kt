package unnamed

import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.arouter.OldConvergencePageService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoParam
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoResp
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.DeviceSiteInfo
import com.ys.devicemgr.DeviceManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/** The SaaS device records last loaded, kept for the service pages that list the same devices. */
object ServiceDataCache {
    val dataEntities = ArrayList<SaasDeviceInfoResp.DataEntity?>()

    /** The loaded device records. */
    val deviceList: List<SaasDeviceInfoResp.DataEntity> get() = dataEntities.filterNotNull()

    /** The loaded device records, as the convergence service reads them; reading them starts a new load. */
    val devices: List<SaasDeviceInfoResp.DataEntity> get() {
        load()
        return deviceList
    }

    /** Told when the site or device records change (OldConvergencePageService.registerSiteListener). */
    val siteListeners = ArrayList<OldConvergencePageService.SaasSiteListener>()

    @Volatile
    private var loading = false

    /**
     * Asks the SaaS platform for the records of the account's devices (one load at a time); the answer comes
     * back as a [ServiceDataEvent] on the bus, which this cache registers for. A failed load keeps the records.
     */
    private fun load() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        val serials = DeviceManager.getDevice().map { it.deviceSerial }
        if (serials.isEmpty() || loading) return
        loading = true
        val param = SaasDeviceInfoParam().apply { deviceSerials = serials }
        Observable.fromCallable {
            RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)
                .getDevicePolicyFromSaasV2(param).execute().data.orEmpty()
        }
            .subscribeOn(Schedulers.io())
            .subscribe({
                loading = false
                EventBus.getDefault().post(ServiceDataEvent(it))
            }, {
                loading = false
                AppLogger.logDebug("ServiceDataCache", "service records not loaded: $it")
            })
    }

    /** Keeps the records of [event] in place of the earlier ones and tells the site listeners. */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEventMainThread(event: ServiceDataEvent) {
        dataEntities.clear()
        dataEntities.addAll(event.dataEntities)
        val records = deviceList
        val sites = records.map { record ->
            DeviceSiteInfo().apply {
                deviceSerial = record.deviceSerial
                siteId = record.groupId
                trustStatus = if (record.companyName.isNullOrEmpty()) 0 else 1
            }
        }
        val appDevices: List<DeviceInfoEx> = records.mapNotNull {
            (DeviceManager.getDevice(it.deviceSerial).local() as DeviceInfoExt?)?.deviceInfoEx
        }
        for (listener in synchronized(siteListeners) { siteListeners.toList() }) {
            listener.onSiteInfoLoaded(sites)
            listener.onDeviceLoaded(appDevices)
        }
    }
}

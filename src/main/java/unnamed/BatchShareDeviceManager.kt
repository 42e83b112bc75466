package unnamed

import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.DeviceSiteInfo
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the state of the user's batch device shares that are reported to the SaaS platform
 * (BatchShareReportAction reports one operation).
 */
object BatchShareDeviceManager {

    @JvmStatic
    fun getInstance(): BatchShareDeviceManager = this

    /** Reports [operate] by [operator] on the devices of [deviceOwner]: their sites are looked up first. */
    fun reportShare(deviceOwner: String, operator: String, operate: String, devices: List<String>) {
        queryShareDevices(devices, BatchShareReportAction(operate, deviceOwner, listOf(operator)))
    }

    /**
     * Looks up the site of each device (the site records kept on the phone) off the main thread and
     * hands the found ones to [action]; devices without a record are left out.
     */
    fun queryShareDevices(devices: List<String>, action: (List<DeviceSiteInfo>) -> Unit) {
        Observable.fromCallable { devices.mapNotNull { DeviceSiteQuery.store.get(it) } }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { action(it) },
                { LogUtil.i("BatchShareDeviceManager", "queryShareDevices failed: ${it.message}") }
            )
    }
}

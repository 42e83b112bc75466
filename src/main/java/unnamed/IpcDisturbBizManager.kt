package unnamed

import com.hikvision.hikconnect.convergence.page.detail.contract.DoubleLightAdjustPresenter
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * IPC anti-disturb business state. The "need sync audio/light" answer of a device comes in two
 * halves that may arrive in any order: the first half (audio) is kept in [firstSyncResults], the
 * second half (light) in [secondSyncResults], both keyed by device. Whichever half arrives last
 * reports (first, second) to the caller (DisturbSyncLambda for the first half, DisturbSyncCallback
 * for the second). Every read and write of these maps is done under the lock of this object.
 */
object IpcDisturbBizManager {

    /** First half (audio need-sync) per key; DisturbSyncLambda names it syncStates. */
    @JvmStatic
    val firstSyncResults: HashMap<String, Boolean> = HashMap()

    /** Second half (light need-sync) per key; DisturbSyncLambda names it pendingValues. */
    @JvmStatic
    val secondSyncResults: HashMap<String, Boolean> = HashMap()

    @JvmStatic
    val syncStates: HashMap<String, Boolean>
        get() = firstSyncResults

    @JvmStatic
    val pendingValues: HashMap<String, Boolean>
        get() = secondSyncResults

    /** Disturb status queries in flight per device serial; the entry is cleared when the reply is in. */
    @JvmStatic
    val pendingRequests: HashMap<String, Disposable?> = HashMap()

    /** The redraws of the lists that wait for the answer of each device's query in flight. */
    private val waitingRedraws = HashMap<String, MutableList<() -> Unit>>()

    /**
     * The reporter of the first half (audio) for [key]: stores it and reports once the second
     * half is in.
     */
    fun firstHalfReporter(key: String, callback: (Boolean, Boolean) -> Unit): (Boolean) -> Unit =
        DisturbSyncLambda(this, key, callback)

    /**
     * The reporter of the second half (light) for [key]: stores it and reports once the first half
     * is in.
     */
    fun secondHalfReporter(key: String, callback: (Boolean, Boolean) -> Unit): (Boolean) -> Unit =
        DisturbSyncCallback(this, key, callback)

    /**
     * Asks the camera [deviceInfoEx] for its anti-disturb state when the device list loads: its channel 1 in the
     * device's list of channels with silenced alarm notices (on 1, off 2, no answer -1, through DeviceInfoCallback).
     * A camera that answered is then asked whether its audio alarm (first half) and its white light (second half)
     * follow the mode; with neither, its channel can't use anti-disturb (3). [done] redraws the list after each
     * change. A camera whose query is still in flight is not asked again; its answer redraws every list that asked.
     */
    @JvmStatic
    fun loadDisturbStatus(deviceInfoEx: DeviceInfoEx, done: () -> Unit) {
        val serial = deviceInfoEx.deviceSerial
        val statusCallback = DeviceInfoCallback(this, deviceInfoEx)
        synchronized(this) {
            waitingRedraws.getOrPut(serial) { ArrayList() }.add(done)
            if (pendingRequests[serial] != null) return
            pendingRequests[serial] = Observable.fromCallable {
                listOfNotNull(ISAPIFactory.emitter().create(ArmApi::class.java).getChannelArmStatus(serial)
                    ?.disturbChannelList?.firstOrNull { it.channelID == 1 }?.disturbEnabled)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ enabled ->
                    statusCallback(enabled.firstOrNull()?.let { if (it) 1 else 0 })
                    val redraw = redrawOf(serial)
                    redraw()
                    if (enabled.isNotEmpty()) loadSyncNeed(deviceInfoEx, redraw)
                }, {
                    statusCallback(null)
                    redrawOf(serial)()
                })
        }
    }

    /** One redraw of the lists that waited for the answer about [serial]. */
    private fun redrawOf(serial: String): () -> Unit {
        val redraws = synchronized(this) { waitingRedraws.remove(serial) }.orEmpty()
        return { redraws.forEach { it() } }
    }

    /** Asks the two halves of the need to sync of [deviceInfoEx]; a camera with neither can't use anti-disturb. */
    private fun loadSyncNeed(deviceInfoEx: DeviceInfoEx, done: () -> Unit) {
        val serial = deviceInfoEx.deviceSerial
        synchronized(this) {
            firstSyncResults.remove(serial)
            secondSyncResults.remove(serial)
        }
        val report: (Boolean, Boolean) -> Unit = { audio, light ->
            if (!audio && !light) {
                updateDisturbStatus(3, deviceInfoEx)
                done()
            }
        }
        val audioHalf = firstHalfReporter(serial, report)
        val lightHalf = secondHalfReporter(serial, report)
        Observable.fromCallable {
            runCatching { ISAPIFactory.emitter().create(CustomAudioApi::class.java).getAudioAlarmCapability(serial, 19713) }.isSuccess
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ audioHalf(it) }, { audioHalf(false) })
        Observable.fromCallable {
            runCatching {
                DoubleLightAdjustPresenter.getSupplementLightAbility(
                    ISAPIFactory.emitter().create(SupplementLightApi::class.java), serial, 1
                )?.supplementLightMode?.opt?.contains("whiteLight", ignoreCase = true) == true
            }.getOrDefault(false)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ lightHalf(it) }, { lightHalf(false) })
    }

    /**
     * Puts a device's anti-disturb status (1 on, 2 off, 3 not supported by its channel, -1 unknown) as the answer of its status
     * query gives it into the device's status info.
     */
    @JvmStatic
    fun updateDisturbStatus(status: Int, deviceInfoEx: DeviceInfoEx) {
        deviceInfoEx.statusInfo?.ipcDisturbStatus = status
    }

    /**
     * The card of [deviceInfoEx] offers the anti-disturb switch: a network camera of the account's
     * own that supports the new disturb mode.
     */
    @JvmStatic
    fun isSupportIpcDisturb(deviceInfoEx: DeviceInfoEx): Boolean =
        DeviceModelGroup.IPC.isBelong(deviceInfoEx.enumModel) && !deviceInfoEx.isShared &&
            deviceInfoEx.deviceSupport?.supportDisturbNewMode == 1
}

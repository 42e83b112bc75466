package unnamed

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import io.reactivex.disposables.Disposable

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
     * Puts a device's anti-disturb status (1 on, 2 off, -1 unknown) as the answer of its status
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

package unnamed

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import java.util.concurrent.ConcurrentHashMap

/**
 * Upgrade notices of the devices (the dot on the play screen's "more" button and the device-info
 * entry) and the upgrade-package downloads behind them.
 *
 * A notice's [NotifyInfo.status]: 0 nothing new, 1 a new version can be installed, 2..4 the device
 * must be logged into before the network update can go on.
 */
class MoreNotifyManager private constructor() {

    class NotifyInfo(val deviceSerial: String) {
        var status: Int = 0
    }

    /** Downloads of the devices' own packages, by device serial. */
    @JvmField
    val tasks: MutableMap<String, UpgradeDownloadTask> = ConcurrentHashMap()

    /** Downloads of packages for the devices' attached channels/modules, by id. */
    @JvmField
    val extraTasks: MutableMap<String, UpgradeDownloadTask> = ConcurrentHashMap()

    private val notifyInfos = ConcurrentHashMap<String, NotifyInfo>()

    /** The network update is offered for devices the user owns and that are online. */
    fun isSupported(deviceInfoEx: DeviceInfoEx?): Boolean =
        deviceInfoEx != null && !deviceInfoEx.isShared && deviceInfoEx.isOnline

    /** The notice of [deviceSerial]; with [create] an empty one is kept when there is none yet. */
    fun getNotifyInfo(deviceSerial: String?, create: Boolean): NotifyInfo? {
        if (deviceSerial == null) return null
        return if (create) notifyInfos.getOrPut(deviceSerial) { NotifyInfo(deviceSerial) } else notifyInfos[deviceSerial]
    }

    /** True when the device has a notice the user has to act on. */
    fun hasNotify(deviceInfoEx: DeviceInfoEx?): Boolean =
        isSupported(deviceInfoEx) && (getNotifyInfo(deviceInfoEx!!.deviceSerial, false)?.status ?: 0) != 0

    fun needNotify(deviceInfoEx: DeviceInfoEx?): Boolean = hasNotify(deviceInfoEx)

    /** After the login a notice that waited for it (2..4) can go on to the update (1). */
    fun onDeviceLoginSuccess(deviceInfoEx: DeviceInfoEx) {
        val info = getNotifyInfo(deviceInfoEx.deviceSerial, false) ?: return
        if (info.status in 2..4) info.status = 1
    }

    /**
     * Starts (or resumes) the download [id]; while background download is not [allowed] it is held (5).
     */
    fun startDownload(id: String, allowed: Boolean) {
        val task = tasks[id] ?: extraTasks[id] ?: UpgradeDownloadTask(id).also { tasks[id] = it }
        task.status = if (allowed) 1 else 5
    }

    /** Stops the download [id] and forgets it. */
    fun cancelDownload(id: String) {
        tasks.remove(id)
        extraTasks.remove(id)
    }

    companion object {
        private val INSTANCE = MoreNotifyManager()

        @JvmStatic
        fun getInstance(): MoreNotifyManager = INSTANCE

        @JvmStatic
        fun instance(): MoreNotifyManager = INSTANCE
    }
}

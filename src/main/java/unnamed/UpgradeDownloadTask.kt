package unnamed

/**
 * One upgrade-package download of [MoreNotifyManager], for the device [id].
 * [status]: 0 waiting, 1 downloading, 5 held while background download is switched off.
 */
class UpgradeDownloadTask(@JvmField val id: String) {
    @JvmField
    var status: Int = 0
}

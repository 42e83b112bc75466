/*
 * Polls a remote search for one device serial on behalf of DeviceRepairPresenter and hands the
 * result to DeviceRepairSearchObserver. The loop returns on the first call that does not throw,
 * waiting five seconds after each failure. cancel and complete clear the searching flag, so the
 * loop stops before its next attempt.
 */
package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.add.search.illegalcode.DeviceRepairPresenter
import com.hikvision.hikconnect.sdk.pre.model.device.add.SearchDeviceInfo
import io.reactivex.Observable

class DeviceRepairSearchTask(
    val presenter: DeviceRepairPresenter,
    val deviceSN: String
) : SearchTask<DeviceRepairPresenter> {

    // 任务状态，为3时才开始搜索，开始后置为2
    var state = 1

    //是否可搜索
    var searching = true

    override fun start(type: Int) {
        if (state != 3) {
            return
        }
        // Setting state to 2 makes later start calls return early.
        state = 2
        searching = true
        presenter.subscribe(
            Observable.fromCallable {
                while (searching) {
                    AppLogger.logDebug("DeviceRepair", "device repair search device!")
                    try {
                        // A call that succeeds returns even when its result is null, as an absent
                        // Optional.
                        return@fromCallable Optional.fromNullable(
                            DeviceSearchRepository.SearchDeviceCall(deviceSN).remote() as SearchDeviceInfo?
                        )
                    } catch (e: Exception) {
                        try {
                            Thread.sleep(5000)
                        } catch (e1: Exception) {
                        }
                    }
                }
                // Reached only once searching is false, yielding an absent Optional.
                Optional.fromNullable<SearchDeviceInfo>(null)
            },
            DeviceRepairSearchObserver(this)
        )
    }

    override fun pause() = Unit

    override fun cancel() {
        //取消任务
        searching = false
        presenter.repairView.onSearchCanceled()
    }

    override fun complete() {
        //任务完成
        searching = false
    }
}

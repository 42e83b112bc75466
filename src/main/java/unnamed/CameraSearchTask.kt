package unnamed

import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.ys.ezdatasource.BaseDataRequest
import java.util.concurrent.Executor

/**
 * Adds the device [deviceSerial] found by the search to the account with its [verifyCode]; run it with
 * [TaskRunnable] on [mExecutor], which reports to a [CameraSearchCallback].
 */
class CameraSearchTask(val deviceSerial: String?, val verifyCode: String?) {

    @JvmField
    val mExecutor: Executor = BaseDataRequest.EXECUTOR

    /** Sends the add request (blocking). */
    fun run() {
        DeviceSearchRepository.addDevice(deviceSerial ?: "", verifyCode ?: "")
    }

    class TaskRunnable(private val task: CameraSearchTask, private val callback: CameraSearchCallback) : Runnable {
        override fun run() {
            try {
                task.run()
                callback.onAdded()
            } catch (e: BaseException) {
                callback.onAddFailed(e.errorCode)
            } catch (e: Exception) {
                callback.onAddFailed(-1)
            }
        }
    }
}

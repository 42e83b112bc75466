package unnamed

import android.os.Handler
import android.os.Looper
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpClient
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.UnlockModuleReq
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Sends a module unlock request (UnlockModuleReq) to the panel of deviceSerial. TaskRunnable runs
 * it on mExecutor and tells the callback the outcome on the main thread.
 */
class ModuleUnlockTask(val deviceSerial: String?, val req: UnlockModuleReq) {

    val mExecutor: Executor = EXECUTOR

    /** Told on the main thread whether the unlock went through. */
    interface Callback {
        fun onSuccess()
        fun onError(e: Throwable)
    }

    /** Sends the request; a refusal of the panel or no answer throws. */
    fun execute(): BaseResponseStatusResp =
        Axiom2HttpClient.execute(deviceSerial ?: "", "PUT", PATH, req, BaseResponseStatusResp::class.java)

    class TaskRunnable(private val task: ModuleUnlockTask, private val callback: Callback?) : Runnable {
        override fun run() {
            val error = try {
                task.execute()
                null
            } catch (e: Exception) {
                e
            }
            MAIN.post {
                if (error == null) callback?.onSuccess() else callback?.onError(error)
            }
        }
    }

    companion object {
        const val PATH = "/ISAPI/SecurityCP/control/moduleLock?format=json"
        private val EXECUTOR: Executor = Executors.newSingleThreadExecutor()
        private val MAIN = Handler(Looper.getMainLooper())
    }
}

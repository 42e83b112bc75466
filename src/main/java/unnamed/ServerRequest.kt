package unnamed

import android.content.Context

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null

/**
 * Signs the current account out of the server in use, run by the test pages before they switch the
 * server or the client type (the session belongs to the old server).
 */
class ServerRequest(val context: Context) : BaseDataRequest() {

    override fun rawRemote(value: Any?): Any {
        AccountRemoteDataSource.RemoteTaskRunnable().remote()
        return Null.INSTANCE
    }

    /** Runs [request] on its executor's thread and reports to [listener] on the UI thread. */
    class ExecuteRunnable(
        private val request: ServerRequest,
        private val listener: AsyncListener<Null, YSNetSDKException>
    ) : Runnable {
        override fun run() {
            try {
                request.remote()
                request.runOnUiThread { listener.onResult(Null.INSTANCE, From.REMOTE) }
            } catch (e: YSNetSDKException) {
                request.runOnUiThread { listener.onError(e) }
            } catch (e: Exception) {
                val error = YSNetSDKException(e.message, -1)
                request.runOnUiThread { listener.onError(error) }
            }
        }
    }
}

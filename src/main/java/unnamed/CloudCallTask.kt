package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From

/**
 * Runs a cloud request whose reply is a [BaseRespV3] (meta.code 200 is success) on the executor's thread and
 * tells [listener] on the UI thread: null on success, the reply's code as a [BaseException] otherwise.
 */
open class CloudCallTask(
    private val request: BaseDataRequest,
    private val listener: AsyncListener<Void, BaseException>
) : Runnable {
    override fun run() {
        try {
            val resp = request.remote() as BaseRespV3?
            if (resp != null && resp.meta.code != 200) throw BaseException(resp.meta.message, resp.meta.code)
            request.runOnUiThread { listener.onResult(null, From.REMOTE) }
        } catch (e: Exception) {
            val error = e as? BaseException ?: BaseException(e.message, 0)
            request.runOnUiThread { listener.onError(error) }
        }
    }
}

package unnamed

import com.hikvision.hikconnect.network.bean.BaseResp
import com.hikvision.hikconnect.network.bean.saas.BaseRespSaaS
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import io.reactivex.observers.DefaultObserver

/** Ends one device's accept-share task: success when the cloud accepted, else the task's error. */
class AcceptShareObserver(private val callback: TaskCallback) : DefaultObserver<BaseResp>() {

    override fun onNext(resp: BaseResp) {
        callback.onSuccess()
    }

    override fun onError(e: Throwable) {
        callback.onError(e as? Exception ?: Exception(e))
    }

    override fun onComplete() {}
}

/**
 * Hears the device policy an admin sent after accepting every shared device: on success the
 * message lists hear the pending message as accepted.
 */
class AcceptResultListener : AsyncListener<BaseRespSaaS, YSNetSDKException>() {

    override fun onResult(result: BaseRespSaaS?, from: From) {
        AppLogger.logInfo("AcceptShareDeviceManager", "device policy sent: ${result?.errorCode}")
        val info = AcceptShareDeviceManager.pendingMessage ?: return
        org.greenrobot.eventbus.EventBus.getDefault().post(PushStatusEvent(info.pushStatus, info.id ?: "", true))
    }

    override fun onError(error: YSNetSDKException) {
        AppLogger.logInfo("AcceptShareDeviceManager", "device policy failed: ${error.errorCode}")
    }
}

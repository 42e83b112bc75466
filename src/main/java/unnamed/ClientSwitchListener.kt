package unnamed

import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.test.platform.HikTestSelectClientTypeActivity
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null

/**
 * The sign-out before a client-type switch: whether it succeeds or fails, the page clears the network caches and
 * ends the process.
 */
class ClientSwitchListener(private val activity: HikTestSelectClientTypeActivity) : AsyncListener<Null, YSNetSDKException>() {

    override fun onResult(result: Null?, from: From) {
        activity.dismissWaitingDialog()
        activity.clearCacheAndKillProcess()
    }

    override fun onError(error: YSNetSDKException) {
        activity.dismissWaitingDialog()
        activity.clearCacheAndKillProcess()
    }
}

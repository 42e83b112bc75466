package unnamed

import com.hikvision.hikconnect.network.bean.RefreshRespV3
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException

/** Told the outcome of a session refresh. */
interface RefreshCallback {
    fun onRefreshSucceeded(result: RefreshRespV3?)

    fun onRefreshFailed(error: YSNetSDKException)
}

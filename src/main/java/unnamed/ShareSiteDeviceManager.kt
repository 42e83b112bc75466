package unnamed

import com.hikvision.hikconnect.network.bean.BaseResp

/** Shares of site devices. */
object ShareSiteDeviceManager {

    /** Whether a batch cancel reply says the shares were cancelled (resultCode 0). */
    @JvmStatic
    fun checkCancelShareResult(resp: BaseResp): Boolean {
        LogUtil.i("ShareSiteDeviceManager", "cancel share result >>> resultCode = ${resp.resultCode}")
        return resp.resultCode == 0
    }
}

/*
 * Reports a user share operation for a batch of devices to the SaaS service. Only devices that
 * already have a site id are sent, each as a serial and site pair. The session id, type and module
 * permission ids given at construction go with them. The request runs on the IO scheduler, and its
 * result, error or completion is only logged.
 */
package unnamed

import com.hikvision.hikconnect.convergence.http.bean.UserShareOperateReportV2Request
import com.hikvision.hikconnect.network.bean.saas.BaseSaasResponse
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.DeviceSiteInfo
import io.reactivex.schedulers.Schedulers

internal class BatchShareReportAction(
    private val sessionId: String,
    private val type: String,
    private val modulePermissionIds: List<String>?
) : (List<DeviceSiteInfo>) -> Unit {
    override fun invoke(deviceSiteInfoList: List<DeviceSiteInfo>) {
        // 只上报已有站点的设备
        val siteDeviceList = deviceSiteInfoList.filter { !it.siteId.isNullOrEmpty() }
        // Nothing is sent when no device has a site id, including when the input list is empty.
        if (siteDeviceList.isEmpty()) {
            return
        }

        val userShareApi = RetrofitFactory.getSaasRetrofit().create(UserShareApi::class.java)
        // The list is presized to the filtered count because exactly one entry is added per
        // remaining device.
        val siteDeviceInfoList =
            ArrayList<UserShareOperateReportV2Request.SiteDeviceInfo>(
                siteDeviceList.size
            )

        siteDeviceList.forEach {
            siteDeviceInfoList.add(UserShareOperateReportV2Request.SiteDeviceInfo(it.deviceSerial, it.siteId))
        }

        // The returned subscription is not kept, so this call cannot be disposed from here and
        // runs until it ends.
        userShareApi.reportUserShareOperate(
            UserShareOperateReportV2Request(
                siteDeviceInfoList, sessionId, type, modulePermissionIds
            )
        )
            .toObservable()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { BatchShareReportAction.onReportSuccess(it) },
                { onReportError(it) },
                { onReportComplete() }
            )
    }

    companion object {
        /**
         * The error code is logged whatever its value, so this path only shows that a response
         * arrived.
         */
        private fun onReportSuccess(it: BaseSaasResponse<*>) {
            BatchShareDeviceManager.getInstance()
            LogUtil.i("BatchShareDeviceManager", "reportUserShareOperateResult onnext >>> errorCode = ${it.errorCode}")
        }

        private fun onReportError(it: Throwable) {
            BatchShareDeviceManager.getInstance()
            LogUtil.i("BatchShareDeviceManager", "reportUserShareOperateResult onerror >>> $it")

        }

        private fun onReportComplete() {
            BatchShareDeviceManager.getInstance()
            LogUtil.i("BatchShareDeviceManager", "reportUserShareOperateResult complete")
        }
    }
}

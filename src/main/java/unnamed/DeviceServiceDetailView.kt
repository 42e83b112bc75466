package unnamed

import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SaasDeviceInfoResp

/**
 * The device service pages (own device, shared device) as DeviceServiceDetailPresenter drives
 * them: the loaded SaaS records of the device, and the result of a policy change.
 */
interface DeviceServiceDetailView {
    fun showWaitingDialog()

    fun dismissWaitingDialog()

    fun showToast(resId: Int)

    /** The device's records (empty when the load failed); the own-device page shows the first. */
    fun onDeviceInfoLoaded(entityList: List<SaasDeviceInfoResp.DataEntity>) {}

    /** The same records for the shared-device page. */
    fun onSharedInfoLoaded(entityList: List<SaasDeviceInfoResp.DataEntity>) {}

    /** Whether a policy change went through. */
    fun onModifyResult(ok: Boolean) = onOperationResult(ok)

    fun onOperationResult(success: Boolean) {}
}

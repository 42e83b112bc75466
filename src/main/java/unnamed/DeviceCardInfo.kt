package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.axiom2.model.ShareExtPermission
import com.hikvision.hikconnect.checkrisk.aroute.api.ICheckRiskCommonApi
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraShareInfo
import com.hikvision.hikconnect.utils.JsonUtils

/** The device is under a service provider's health monitoring (a device of the account only). */
val IDeviceInfo.isHealthCheckEnable: Boolean
    get() = (this as? DeviceInfoEx)?.isHealthCheckEnable == true

/** The risk check knows a security risk of the device; without the risk check, none is known. */
fun IDeviceInfo.hasRisk(): Boolean =
    ARouter.getInstance().navigation(ICheckRiskCommonApi::class.java)?.hasRisk(this) == true

/** The sharer lets this account have the channel's alarm notices: a notice permission is set in the share. */
fun CameraShareInfo.haveNvrAlarmPermission(): Boolean =
    (JsonUtils.fromJson(extPermission, ShareExtPermission::class.java)?.noticePER ?: 0L) != 0L

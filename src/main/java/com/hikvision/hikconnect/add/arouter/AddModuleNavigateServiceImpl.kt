package com.hikvision.hikconnect.add.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.localdevice.AddDeviceHomeActivity
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.hikvision.hikconnect.sdk.arouter.LivePlayService
import com.hikvision.hikconnect.sdk.arouter.deviceadd.AddModuleNavigateService
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeAddBizService
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeExt
import com.hikvision.hikconnect.sdk.devicemgt.add.AddDeviceType
import com.hikvision.hikconnect.sdk.devicemgt.add.NetConfigType
import com.hikvision.ys.pub.ap.NetConfigPurpose
import unnamed.AddConfigManager
import unnamed.DeviceAddInfo
import unnamed.DeviceInfo3

/**
 * The add-device module's pages: the add home, the add-by-serial search (manual, or searching a given
 * serial at once: its result shows whether and how the device can be added), the QR scan, the network
 * configuration and the live view of an added device; and the add flow's kept state.
 */
@Route(path = "/addModule/navigate/service")
class AddModuleNavigateServiceImpl : AddModuleNavigateService {

    override fun init(context: Context?) {}

    override fun gotoAddModule(context: Context?) {
        context ?: return
        val intent = Intent(context, AddDeviceHomeActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun startAddDevice(activity: Activity?, directNetwork: Boolean?, lastPage: String?) = gotoAddModule(activity)

    override fun startAddDeviceGuide(activity: Activity?) = gotoAddModule(activity)

    override fun gotoAddDeviceByCode(activity: Activity?, deviceSerial: String?) = searchSerial(activity, deviceSerial)

    override fun gotoAddDeviceByQrCode(activity: Activity?, localCode: String?) {
        ARouter.getInstance().navigation(QrCodeAddBizService::class.java).startQrCodeAdd(activity, localCode, false, false, null)
    }

    override fun gotoAddDeviceByQrCodeExt(
        activity: Activity?,
        deviceSerial: String?,
        deviceName: String?,
        altaModel: String?,
        deviceVersion: String?,
        devInfo: String?,
        versionExt: QrCodeExt?,
        requestCode: Int?
    ) = searchSerial(activity, deviceSerial, requestCode) {
        withString("key_device_type", altaModel)
        withSerializable("BUNDLE_QR_CODE_EXT", versionExt)
    }

    override fun gotoAddDeviceHome(activity: Activity?) = gotoAddModule(activity)

    /** The search page with the serial to be typed in. */
    override fun gotoAddDeviceSearch(activity: Activity?) {
        ARouter.getInstance().build(SEARCH_PATH).withInt("type", 0).navigation(activity)
    }

    override fun gotoNetConfig(
        activity: Activity?,
        AddDeviceType: AddDeviceType?,
        netConfigType: NetConfigType?,
        deviceSerial: String?,
        networkSSID: String?,
        encode: String?,
        isAuto: Boolean?
    ) = gotoNetConfigWithFlag(activity, AddDeviceType, netConfigType, deviceSerial, networkSSID, encode, isAuto == true)

    /** Puts the device on the network [networkSSID] (password [encode]) the [netConfigType] way. */
    override fun gotoNetConfigWithFlag(
        activity: Activity?,
        AddDeviceType: AddDeviceType?,
        netConfigType: NetConfigType?,
        deviceSerial: String?,
        networkSSID: String?,
        encode: String?,
        isAuto: Boolean
    ) {
        AddConfigManager.getInstance().apply {
            deviceSerial?.let { this.deviceSerial = it }
            addDeviceType = AddDeviceType
            this.netConfigType = netConfigType
        }
        activity?.startActivity(
            Intent(activity, SmartAddCameraActivity::class.java)
                .putExtra("key_wifi_ssid", networkSSID)
                .putExtra("key_wifi_password", encode)
        )
    }

    /** The network configuration of a device the account has (only its Wi-Fi changes). */
    override fun gotoDeviceWifiSetting(activity: Activity?, deviceSerial: String?, isChangeWifi: Boolean, finishBackHome: Boolean) {
        AddConfigManager.getInstance().apply {
            this.deviceSerial = deviceSerial
            purpose = NetConfigPurpose.USE_CONFIG_NETWORK_TOOL
        }
        activity?.startActivity(Intent(activity, SmartAddCameraActivity::class.java))
    }

    override fun gotoDeviceAddPreview(activity: Activity?, deviceSerial: String?) {
        if (activity == null || deviceSerial.isNullOrEmpty()) return
        ARouter.getInstance().navigation(LivePlayService::class.java).openLiveView(activity, deviceSerial, 1)
    }

    override fun gotoDeviceAddResult(activity: Activity, deviceSerial: String?) = searchSerial(activity, deviceSerial)

    /** A device kept on the phone (local) is added to the account by its serial. */
    override fun gotoShareAddDevice(activity: Activity?, deviceInfo: DeviceInfo3?, bIsVAS: Boolean) =
        searchSerial(activity, deviceInfo?.deviceSerial)

    override fun gotoDeviceAddPage(activity: Activity?, deviceSerial: String?, nStep: Int) = gotoAddModule(activity)

    /** The add flow is left without a device added. */
    override fun closeAddFlow() {
        DeviceAddInfo.getInstance().setAddStatus(0)
    }

    override fun gotoDeviceAddWithLimit(activity: Activity, deviceSerial: String?, isFullActive: Boolean, serviceResidueDays: Int) =
        searchSerial(activity, deviceSerial)

    /** The add flow ends with the device added. */
    override fun finishAddFlow() {
        DeviceAddInfo.getInstance().setAddStatus(1)
    }

    /** Forgets what an earlier add flow gathered, before a new one starts. */
    override fun clearAddCache() {
        AddConfigManager.getInstance().apply {
            purpose = NetConfigPurpose.DEVICE_ADD
            deviceSerial = null
            verifyCode = ""
            deviceType = null
            deviceSubCategory = null
            macIp = null
            addDeviceType = null
            netConfigType = null
            needResetDevice = false
            updateState(0)
        }
        DeviceAddInfo.getInstance().apply {
            isSadpMode = false
            smartConfigMode = false
            adminPwd = null
            apDeviceSerial = null
            apVerifyCode = null
            apDeviceModel = null
        }
    }

    /** The search page searching [deviceSerial] at once (scan mode); for a result when [requestCode] is given. */
    private fun searchSerial(activity: Activity?, deviceSerial: String?, requestCode: Int? = null, extras: Postcard.() -> Unit = {}) {
        val postcard = ARouter.getInstance().build(SEARCH_PATH).withInt("type", 1).withString("SerialNo", deviceSerial)
        postcard.extras()
        if (activity != null && requestCode != null) postcard.navigation(activity, requestCode) else postcard.navigation(activity)
    }

    companion object {
        private const val SEARCH_PATH = "/addModule/device/add/search"
    }
}

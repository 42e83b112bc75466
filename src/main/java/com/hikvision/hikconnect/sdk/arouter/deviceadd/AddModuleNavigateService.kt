/*
 * Declares an ARouter provider contract for navigating the device-add flow. Its entry points cover
 * adding by serial, QR code, search or guide, network configuration, Wi-Fi setup, the preview and
 * result pages, and sharing. Further calls close or finish the flow. Callers look up an
 * implementation through ARouter and call it directly, and the interface itself holds no state.
 */
package com.hikvision.hikconnect.sdk.arouter.deviceadd

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.arouter.qrcode.QrCodeExt
import com.hikvision.hikconnect.sdk.devicemgt.add.AddDeviceType
import com.hikvision.hikconnect.sdk.devicemgt.add.NetConfigType

import unnamed.DeviceInfo3

interface AddModuleNavigateService: IProvider {
    fun gotoAddModule(context: Context?)

    fun startAddDevice(activity: Activity?, directNetwork: Boolean?, lastPage: String?)

    fun startAddDeviceGuide(activity: Activity?)

    fun gotoAddDeviceByCode(activity: Activity?, deviceSerial: String?)

    fun gotoAddDeviceByQrCode(activity: Activity?, localCode: String?)

    /**
     * Takes the device details as separate values, with QrCodeExt carrying the extra tap and gl
     * strings. Every parameter may be null, including requestCode, so callers may pass none.
     */
    fun gotoAddDeviceByQrCodeExt(
        activity: Activity?,
        deviceSerial: String?,
        deviceName: String?,
        altaModel: String?,
        deviceVersion: String?,
        devInfo: String?,
        versionExt: QrCodeExt?,
        requestCode: Int?
    )

    fun gotoAddDeviceHome(activity: Activity?)

    fun gotoAddDeviceSearch(activity: Activity?)

    fun gotoNetConfig(
        activity: Activity?,
        AddDeviceType: AddDeviceType?,
        netConfigType: NetConfigType?,
        deviceSerial: String?,
        networkSSID: String?,
        encode: String?,
        isAuto: Boolean?
    )

    /**
     * Unlike gotoNetConfig, isAuto here is a non-null Boolean, so callers must decide its value.
     */
    fun gotoNetConfigWithFlag(
        activity: Activity?,
        AddDeviceType: AddDeviceType?,
        netConfigType: NetConfigType?,
        deviceSerial: String?,
        networkSSID: String?,
        encode: String?,
        isAuto: Boolean
    )

    fun gotoDeviceWifiSetting(
        activity: Activity?,
        deviceSerial: String?,
        isChangeWifi: Boolean,
        finishBackHome: Boolean
    )

    fun gotoDeviceAddPreview(activity: Activity?, deviceSerial: String?)

    /**
     * Requires a non-null Activity, as gotoDeviceAddWithLimit does, while most other navigation
     * methods here accept null.
     */
    fun gotoDeviceAddResult(activity: Activity, deviceSerial: String?)

    fun gotoShareAddDevice(activity: Activity?, deviceInfo: DeviceInfo3?, bIsVAS: Boolean)

    fun gotoDeviceAddPage(activity: Activity?, deviceSerial: String?, nStep: Int)

    fun closeAddFlow()

    fun gotoDeviceAddWithLimit(activity: Activity, deviceSerial: String?, isFullActive: Boolean, serviceResidueDays: Int)

    fun finishAddFlow()

    /**
     * 清除添加缓存
     */
    fun clearAddCache()
}

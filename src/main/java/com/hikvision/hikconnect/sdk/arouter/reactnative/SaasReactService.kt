/*
 * Declares an ARouter provider contract for opening SaaS-related screens. These cover device
 * trust, installers and their permissions, site policy, name and transfer, and device hosting.
 * Every navigation method requires a non-null Activity, and callers resolve the implementation
 * through ARouter.
 */
package com.hikvision.hikconnect.sdk.arouter.reactnative

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.routertemp.api.model.saas.BindInstallerPageInfo
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel

import org.json.JSONException

interface SaasReactService: IProvider {
    fun toDeviceSettingWaitForTrust(activity: Activity, deviceSN: String, siteId: String?, deviceName: String?, deviceModel: DeviceModel?)

    fun toSssSMyInstallersPage(activity: Activity)

    fun toSaaSSelectNewTrustDeviceList(activity: Activity)

    /**
     * Declared to throw JSONException, so Java callers must catch or declare it, while Kotlin
     * callers are not forced to.
     */
    @Throws(JSONException::class)
    fun toInstallerPermissionDetail(activity: Activity, deviceSN: String, siteId: String)

    fun toModifyDevicePolicy(activity: Activity, siteId: String, isShared: Boolean, showARC: Boolean)

    fun toModifySiteName(activity: Activity, siteId: String)

    fun toTransferDevice(activity: Activity, siteId: String)

    fun toHostingDevicePage(activity: Activity, deviceSN: String, deviceModel: DeviceModel?)

    fun toHostingDevicePageFromGuide(activity: Activity, deviceSN: String, deviceModel: DeviceModel?)

    /**
     * Extends toHostingDevicePage with installer details; the app key and company id may be null.
     */
    fun toHostingDevicePageWithInstallerInfo(activity: Activity, deviceSN: String, deviceModel: DeviceModel?, installerPageInfo: BindInstallerPageInfo, email: String, appKey: String?, companyId: String?)

    fun removeSuccess()
}

/*
 * Builds the attendance BaseFragment for one device serial, resolved through ARouter.
 */
package com.hikvision.hikconnect.sdk.arouter

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.sdk.app.BaseFragment

/**
 * SaasAttendanceService
 *
 * Saas平台相关接口
 */
interface SaasAttendanceService : IProvider {

    fun getAttendanceFragment(deviceSerial: String): BaseFragment
}

package com.hikvision.hikconnect.add.component.wificonfig.ap.aroutes

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.add.component.wificonfig.ap.ApConfigInfo
import com.hikvision.hikconnect.sdk.devicemgt.add.NetConfigType

/**
 * Ap config arouter service interface
 *
 */
interface ApConfigService : IProvider {

    /**
     * 设置ap配网类型
     */
    fun setNetConfigType(netConfigType: NetConfigType)

    /**
     * 是否已配置过网络
     */
    fun isApConfigured(): Boolean

    /**
     * 开始ap配网
     */
    fun startApConfig(activity: Activity, apConfigInfo: ApConfigInfo)

    /**
     * 进入ap配网wifi list页面
     */
    fun navigateToWifiList(activity: Activity)

    /**
     * 进入ap配网引导页
     */
    fun navigateToApGuide(activity: Activity)


    /**
     * 进入热点配网提示页
     */
    fun navigateToApHint(activity: Activity)

    /**
     * 进入ap配网页
     */
    fun navigateToApConfig(activity: Activity)
}

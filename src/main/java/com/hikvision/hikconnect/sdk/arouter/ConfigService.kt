/*
 * Reports whether debug mode is on, along with a server URL and a config value, through ARouter.
 */
package com.hikvision.hikconnect.sdk.arouter

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ConfigService
 *
 * 配置信息接口
 */
interface ConfigService : IProvider {

    /**
     * 是否是Debug模式
     */
    fun isDebugMode(): Boolean

    fun getServerUrl(): String

    fun getConfigValue(): String
}

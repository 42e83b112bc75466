package com.hikvision.hikconnect.app.api.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Provider that ARouter looks up by interface type. It exposes build, packaging and channel
 * metadata so modules can read it without depending on the app module.
 */
interface ApplicationService: IProvider {

    fun getApplicationContext(): Context

    fun isDebugBuild(): Boolean

    fun isTestBuild(): Boolean

    fun getAppKey(): String

    fun getProductName(): String

    /**
     * Application's package name.
     *
     * @return package name
     */
    fun getAppPackageName(): String

    /**
     * app渠道
     *
     * @return 渠道
     */
    fun getChannel(): String

    /**
     * version code
     *
     * @return version code
     */
    fun getVersionCode(): Int

    /**
     * version build number
     *
     * @return build number
     */
    fun getBuildNumber(): Int

    fun getBuildDate(): String

    /**
     * @return build type
     */
    fun getBuildType(): Int

    fun isFeatureEnabled(): Boolean

    fun isLoginEnabled(): Boolean

}

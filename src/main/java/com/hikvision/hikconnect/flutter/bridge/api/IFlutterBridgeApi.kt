/*
 * Declares the Flutter bridge that ARouter hands out as a provider. Through it the host app warms
 * a Flutter engine, checks and downloads Flutter or web modules, and opens routes. The same bridge
 * installs event statistics, a certificate, the resource-loading switch and channel handlers.
 */
package com.hikvision.hikconnect.flutter.bridge.api

import android.app.Application
import android.content.Context

import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.facade.template.IProvider

import unnamed.ChannelHandler

interface IFlutterBridgeApi : IProvider {
    /**
     * 预加载引擎
     */
    fun warmUpEngine(context: Context)

    /**
     * 检测模块是否需要下载
     */
    fun checkNeedDownload(
        context: Context,
        moduleName: String,
        needDownloadCallback: (Boolean) -> Unit
    )

    /**
     * 初始化事件统计
     */
    fun initEventStatistics(context: Context)

    /**
     * 检测并下载指定模块
     */
    fun checkAndDownloadModule(
        context: Context,
        fragmentManager: FragmentManager,
        moduleName: String,
        endCheckCallback: () -> Unit,
        goOnNextPage: (isUpdated: Boolean) -> Unit
    )

    /**
     * 跳转路由名称
     */
    fun openRoute(
        context: Context,
        params: Map<String, Any>?,
        route: String,
        isRouteToWeb: Boolean? = false
    )

    /**
     * 判断是否开启HiKRouter
     */
    fun isDalteZoEnabled(): Boolean

    /**
     * 添加证书
     */
    fun addCertificate(application: Application)

    /**
     * 加载默认的一些项目配置
     */
    fun applyDefaultSwitch()

    /**
     * 注册 channel 插件
     */
    fun registerChannelPlugin(baseChannelPlugin: ChannelHandler)

    /**
     * 只下载任务，不跳转Flutter
     */
    fun preDownloadModule(
        context: Context,
        moduleName: String
    )
}

package com.hikvision.hikconnect.sdk.arouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.msg.api.model.HcMessageTabModel
import com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence.saas.SiteArcInfo

/**
 * ActivityUtilsService
 *
 * 活动工具相关接口
 */
interface ActivityUtilsService: IProvider {

    /**
     * 是否已上线
     */
    fun isOnline(): Boolean

    /**
     * 启动指定Intent Activity
     */
    fun startActivityWithIntent(activity: Activity, intent: Intent)

    /**
     * 启动跳转到Main页Bundle
     */
    fun startMainWithBundle(context: Context, bundle: Bundle?)

    /**
     * Tab页是否显示未读标记
     */
    fun showBadge(context: Context, isShow: Boolean)

    /**
     * Tab展示消息页
     */
    fun openMessageTab(activity: Activity, messageIndex: Boolean, messageTabModel: HcMessageTabModel?)

    /**
     * 设置全屏
     */
    fun setFullScreen(activity: Activity, isFullScreen: Boolean)

    /**
     * 打开帮助文档页
     */
    fun openHelpPage(activity: Activity)

    /**
     * 获取当前首页Fragment
     */
    fun getHomeFragment(): Fragment

    /**
     * Declared non-null, so an implementation must always return a Fragment. By contrast,
     * getAlarmHostFragment may return null.
     */
    fun getMessageFragment(): Fragment

    /**
     * 打开端口配置说明页
     */
    fun openPortConfigureHelp(activity: Activity)

    /**
     * switch to tab
     */
    fun switchTab(activity: Activity, tab: Int)

    /**
     * open test page
     */
    fun openTestPage(activity: Activity)

    /**
     * set status bar visible
     */
    fun setStatusBarVisible(activity: Activity, visible: Boolean)

    /**
     * 是否平板模式
     */
    fun isTabletMode(): Boolean

    /**
     * 打开设置页
     */
    fun openSettingsPage(activity: Activity)

    /**
     * 固定当前横竖屏模式
     */
    fun setOrientationLocked(activity: Activity, currentOrientation: Boolean)

    /**
     * 设置夜间模式
     */
    fun setNightMode(activity: Activity, isNight: Boolean)

    /**
     * 退出应用
     */
    fun exitApp(activity: Activity)

    /**
     * 是否启动了MainActivity
     */
    fun isMainTabShown(): Boolean

    /**
     * 打开Saas站点详情
     */
    fun openSiteDetail(activity: Activity, siteId: String, siteInfo: SiteArcInfo)

    /**
     * to web page
     */
    fun openWebPage(activity: Activity, url: String, showBackHome: Boolean, type: Int)

    /**
     * 设置是否加载底部Tabbar
     */
    fun setBottomTabVisible(activity: Activity, isVisible: Boolean)

    /**
     * 回到首页
     */
    fun finishToHome(activity: Activity)

    /**
     * Brings the home tab back to the front so that it shows its present state (from a live page's "more" menu).
     */
    fun refreshHomeState(activity: Activity)
}

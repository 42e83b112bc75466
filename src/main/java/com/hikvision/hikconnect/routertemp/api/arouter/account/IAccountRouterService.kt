/*
 * Declares the account actions that other modules call through ARouter without depending on the
 * account module. As an IProvider, an implementation is obtained from the router rather than
 * constructed by callers.
 */
package com.hikvision.hikconnect.routertemp.api.arouter.account

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 账号模块的公开路由能力
 */
interface IAccountRouterService : IProvider {

    fun showAccountDialog(activity: Activity, title: String, content: String, extra: String)

    /**
     * The return type is nullable, so callers must handle a missing token.
     */
    fun getAccountToken(): String?

    fun logout(context: Context)

    fun openAccountBinding(activity: Activity)

    fun saveAccountName(context: Context, account: String)

    fun startAccountSetting(activity: Activity, requestCode: Int)
    fun startRequestActivity(activity: Activity, requestCode: Int, param: String)
    fun clearAccountData(context: Context)
    fun startAccountVerify(activity: Activity, account: String, token: String, step: String, flag: Boolean)
    /**
     * Unlike startAccountSetting, this request code may be null.
     */
    fun startAccountBind(activity: Activity, requestCode: Int?, param: String)
    fun startAccountRegister(context: Context, name: String, phone: String, flag1: Boolean, flag2: Boolean, requestCode: Int)
    fun openAccountInfo(activity: Activity, type: Int?)
    fun openAccountSwitch(activity: Activity, showBubble: Boolean, declineTip: Int?)
    fun toggleAccountLock(activity: Activity, lock: Boolean)
}

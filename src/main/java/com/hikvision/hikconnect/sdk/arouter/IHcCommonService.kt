/*
 * Declares common UI calls resolved through ARouter: a dialog whose destroy flag, Int title and
 * verify code are all optional, a page chosen by a function string, and a cache reset.
 */
package com.hikvision.hikconnect.sdk.arouter

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * IHcCommonService
 */
interface IHcCommonService : IProvider {


    companion object

    /**
     * 通用弹出框
     */
    fun showCommonDialog(context: Activity, msg: String, isDestroy: Boolean?, dbTitle: Int?, verifyCode: String?)


    fun openCommonPage(activity: Activity, function: String)

    fun clearCommonCache()
}

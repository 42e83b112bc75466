/*
 * Opens the thermometry page from any Context; this is the single call resolved through ARouter.
 */
package com.hikvision.hikconnect.sdk.arouter

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * ThermometryArouterService
 *
 * 测温相关接口
 */
interface ThermometryArouterService : IProvider {

    fun openThermometry(context: Context)
}

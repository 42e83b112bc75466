package com.hikvision.hikconnect.sdk.arouter

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 站点页面
 */
interface SiteService: IProvider {

    /**
     * openSiteList
     */
    fun openSiteList(context: Context)
}

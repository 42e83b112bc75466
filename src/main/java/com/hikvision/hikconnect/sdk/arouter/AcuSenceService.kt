package com.hikvision.hikconnect.sdk.arouter

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * AcuSenceService
 *
 * AcuSence相关接口
 */
interface AcuSenceService : IProvider {

    /**
     * openAcuSenceScene
     */
    fun openAcuSenceScene(context: Context,
                          deviceSerial: String,
                          sonoff: Boolean)

    /**
     * openAcuSenceDetail
     */
    fun openAcuSenceDetail(context: Context, deviceSerial: String)
}

/*
 * Declares Axiom 2 share and query calls resolved through ARouter. queryShareInfo, shareAx2Info
 * and shareWithAx2 hand back an AX2ShareInfo through a callback rather than a return value.
 * queryAx2Response returns its response directly, and that result may be null.
 */
package com.hikvision.hikconnect.sdk.arouter

import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.routertemp.api.model.share.AX2ShareInfo
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.Axiom2ReactResponse

/**
 * Each of the four Array<String> arguments of queryAx2Response may be null.
 */
interface Axiom2ReactService : IProvider {

    /**
     * queryShareInfo
     */
    fun queryShareInfo(deviceID: String, callback: (AX2ShareInfo) -> Unit)

    /**
     * shareAx2Info
     */
    fun shareAx2Info(deviceID: String, cameraName: String?, sceneName: String?, callback: (AX2ShareInfo) -> Unit)

    /**
     * clearAx2Cache
     */
    fun clearAx2Cache()

    /**
     * queryAx2Response
     */
    fun queryAx2Response(deviceId: String, firstList: Array<String>?, secondList: Array<String>?, thirdList: Array<String>?, fourthList: Array<String>?): Axiom2ReactResponse?

    /**
     * shareWithAx2
     */
    fun shareWithAx2(sth: String,
                     deviceId: String?,
                     resourceId: String?,
                     uuid: String,callback: (AX2ShareInfo) -> Unit)
}

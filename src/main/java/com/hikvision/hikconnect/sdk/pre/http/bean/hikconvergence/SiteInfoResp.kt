/*
 * Carries one site from a V3 response; data starts null until the response fills it.
 */
package com.hikvision.hikconnect.sdk.pre.http.bean.hikconvergence

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteInfo

/** One trusted site. */
class SiteInfoResp : BaseRespV3() {
    var data: SiteInfo? = null
}

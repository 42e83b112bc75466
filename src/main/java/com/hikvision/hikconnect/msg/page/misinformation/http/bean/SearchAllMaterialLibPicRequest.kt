package com.hikvision.hikconnect.msg.page.misinformation.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** A search over all pictures of the false-alarm library; each search names itself by [searchID]. */
class SearchAllMaterialLibPicRequest : ProguardFree {
    var searchID: String? = null
}

package com.hikvision.hikconnect.msg.page.misinformation.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** The search answer: [totalMatches] is the number of pictures the library holds now. */
class SearchAllMaterialLibPicResponse : ProguardFree {
    var searchID: String? = null
    var totalMatches: Int? = null
}

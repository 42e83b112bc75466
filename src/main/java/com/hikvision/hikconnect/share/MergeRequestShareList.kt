package com.hikvision.hikconnect.share

import com.hikvision.hikconnect.network.bean.BaseResp
import com.hikvision.hikconnect.sdk.pre.model.share.RequestShareReceiveInfo
import com.hikvision.hikconnect.sdk.pre.model.share.ShareReceiveInfo

/** The received-share list as the cloud answers it: requests for this account's devices and devices shared to it. */
class MergeRequestShareList : BaseResp() {
    var requestShareList: List<RequestShareReceiveInfo> = ArrayList()
    var toShareList: List<ShareReceiveInfo> = ArrayList()
}

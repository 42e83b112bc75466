/*
 * Response body carrying a list of ShareInfo2 records and a stop flag.
 */
package com.hikvision.hikconnect.test.sharebugfix

import com.hikvision.hikconnect.network.bean.BaseResp
import unnamed.ShareInfo2

data class ShareInfo(val shareInfos: List<ShareInfo2>, val stop: Boolean) : BaseResp() {
}

package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree
import unnamed.UserManager

/** Cancels the shares at the given positions in one request, under the signed-in user's session. */
class BatchCancelShareRequest(var positions: List<Any>) : ProguardFree {
    var sessionId: String = UserManager.getSessionId() ?: ""
}

package com.hikvision.hikconnect.network.bean

/**
 * The reply to a session refresh (V3): meta tells whether the refresh token was accepted,
 * [sessionId] and [rfSessionId] are the account's new sessions.
 */
class RefreshRespV3 : BaseRespV3() {
    var sessionId: String? = null
    var rfSessionId: String? = null
}

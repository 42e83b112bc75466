package com.hikvision.hikconnect.network.bean

/** The reply to a session refresh (V3): meta tells whether the refresh token was accepted. */
class RefreshRespV3 : BaseRespV3()

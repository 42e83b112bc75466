package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/**
 * The signed-in account as handed to the installer platform when the user authorizes it: the
 * platform answers with an authorization code. [checkItem1Off] says the user declined to stay
 * logged in on the platform.
 */
data class UserInfoRequest(
    val userName: String?,
    val userEmail: String?,
    val loginAccount: String?,
    val sessionId: String?,
    val areaId: Int,
    val checkItem1Off: Boolean,
) : ProguardFree

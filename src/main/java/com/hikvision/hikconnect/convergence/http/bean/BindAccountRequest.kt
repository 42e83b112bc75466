package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** Binds the signed-in account to an installer's account on the installer platform. */
data class BindAccountRequest(
    val installerId: String,
    val accountId: String?,
    val phoneNumber: String?,
    val userEmail: String?,
    val loginName: String?,
) : ProguardFree

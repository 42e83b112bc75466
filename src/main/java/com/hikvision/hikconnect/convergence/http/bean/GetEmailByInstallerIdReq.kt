package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** Asks the installer platform for the installer that [installerId] (read from its QR code) names. */
class GetEmailByInstallerIdReq(var installerId: String) : ProguardFree

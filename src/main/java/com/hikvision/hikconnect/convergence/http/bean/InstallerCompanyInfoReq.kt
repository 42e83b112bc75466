package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** Asks for the installer companies the account ([hcAccount], [userId]) is bound to. */
class InstallerCompanyInfoReq(var hcAccount: HCAccountBean, var userId: String?) : ProguardFree

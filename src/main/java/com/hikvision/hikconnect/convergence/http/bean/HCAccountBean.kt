package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** The app account as the installer platform knows it: email, phone and user name. */
class HCAccountBean(var email: String?, var phone: String?, var userName: String?) : ProguardFree

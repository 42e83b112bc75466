package com.hikvision.hikconnect.convergence.http.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** Asks for the installer logo of the devices shared with the account, by serial number. */
class DevicesInstallerLogoRequest(var deviceSerials: List<String>) : ProguardFree

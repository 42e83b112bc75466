package com.hikvision.hikconnect.axiom2.impl.cache.model

import com.hikvision.hikconnect.axiom2.http.bean.SubSysInfo

/** What the home list keeps of an AX Pro alarm host: its subsystems (areas). */
class AXProHomeDeviceInfo(var subsystems: List<SubSysInfo>? = null)

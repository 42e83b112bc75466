package com.hikvision.hikconnect.axiom2.setting.model

/** What the wired network screen shows, built by its presenter from the panel's answers. */
class WiredNetworkViewModel

package com.hikvision.hikconnect.axiom2.model

/** What the owner lets the installer do on a panel (one flag a permission). */
class InstallerPermissionInfo {
    var configPermission: Boolean = false
    var logPermission: Boolean = false
    /** 0 when the installer may upgrade the panel. */
    var upgradePermission: Int = 1
}

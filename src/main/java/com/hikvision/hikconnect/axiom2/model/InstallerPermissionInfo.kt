package com.hikvision.hikconnect.axiom2.model

/** What the owner lets the installer do on a panel (one flag a permission). */
class InstallerPermissionInfo {
    var configPermission: Boolean = false
    var logPermission: Boolean = false
    /** False when the owner withholds some permission from the installer (null: not known). */
    var isFullPermission: Boolean? = null
    /** The parameter configuration permission the owner gives: 1 given, 0 withheld (null: not known). */
    var parameterConfigState: Int? = null
    /** 0 when the installer may upgrade the panel. */
    var upgradePermission: Int = 1
}

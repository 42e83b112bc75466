package com.hikvision.hikconnect.axiom2.constant

import unnamed.R

/** The online upgrade state of a device on the panel; status is the ISAPI text. */
enum class DeviceUpgradeStatusEnum(val status: String, val resId: Int) {
    allowance("allowance", R.string.p03_upgrade_allowance),
    ready("ready", R.string.p03_upgrade_ready),
    upgrading("upgrading", R.string.p03_upgrade_upgrading),
    success("success", R.string.p03_upgrade_success),
    failed("failed", R.string.p03_upgrade_failed)
}

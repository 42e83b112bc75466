package com.hikvision.hikconnect.axiom2.constant

/** Why the panel reports a peripheral as abnormal (the device's abnormalReason). */
enum class AbnormalReasonEnum(val reason: String) {
    /** A firmware upgrade of the device failed. */
    UPGRADE_FAILED("upgradeFailed")
}

package com.hikvision.hikconnect.acusence.constant

/** The ways a partition of an AcuSense device is armed; value is the ISAPI "ways" text. */
enum class ArmWay(val value: String) {
    AWAY("away"),
    STAY("stay")
}

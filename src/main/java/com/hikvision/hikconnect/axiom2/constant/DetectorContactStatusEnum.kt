package com.hikvision.hikconnect.axiom2.constant

/** A detector contact state as the panel reports it ("yes"/"no"). */
enum class DetectorContactStatusEnum {
    yes,
    no
}

package com.hikvision.hikconnect.sdk.pre.http.bean.device.doorbell

/** A doorbell's chime as the chime pages set it: how long it rings and its type (1 mechanical, 2 electronic). */
class ChimeInfo(val duration: Int, val type: Int)

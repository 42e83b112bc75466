/*
 * Marks a play source for live viewing; equality and hash rest only on the device camera info,
 * never on the per-instance id.
 */
package com.hikvision.hikconnect.playui.common.source

import unnamed.DeviceCameraInfo

open class LivePlaySource : PlaySource() {

    /** The device and camera this source plays live. */
    val deviceCameraInfo: DeviceCameraInfo?
        get() = getSourceInfo()

    /**
     * Two sources that both have null info also count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is LivePlaySource) {
            return this.sourceInfo == other.sourceInfo
        }
        return false
    }

    override fun hashCode(): Int {
        return sourceInfo?.hashCode() ?: 0
    }

}

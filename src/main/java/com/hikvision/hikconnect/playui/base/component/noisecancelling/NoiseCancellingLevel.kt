package com.hikvision.hikconnect.playui.base.component.noisecancelling

/**
 * How strongly the sound of a window is cleaned of noise; stored by its ordinal, so the order is
 * fixed (DISABLE first, the default).
 */
enum class NoiseCancellingLevel {
    DISABLE,
    LOW,
    MIDDLE,
    HIGH
}

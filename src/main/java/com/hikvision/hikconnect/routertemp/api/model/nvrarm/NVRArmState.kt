package com.hikvision.hikconnect.routertemp.api.model.nvrarm

/**
 * NVR 布防状态：普通布防、静默布防、撤防
 */
enum class NVRArmState {
    /** 普通布防 */
    ARM,

    /** 静默布防 */
    SILENT_ARM,

    /** 撤防 */
    DISARM
}

/*
 * Carries an error message and a code string, both null until filled in.
 */
package com.hikvision.hikconnect.devicesetting.model

import com.hikvision.hikconnect.network.bean.ProguardFree

class DeviceMeta : ProguardFree{
    var errorMsg: String? = null
    var code: String? = null
}

/*
 * Deprecated dispatcher whose matchesFlags returns true for every flags value, so the mask is
 * ignored.
 */
package com.hikvision.hikconnect.scancode.dispatch

import android.app.Activity

import com.hikvision.hikconnect.scancode.dispatch.model.QRCodeOption

/**
 *业务已废弃
 */
@Deprecated(message = "业务已废弃")
class QrVMS4200BizDispather : AbstractDispatcher<String>() {

    override
    fun matchesFlags(flags: Int): Boolean {
        return true
    }

    override
    fun dispatch(activity: Activity, qrCodeOption: QRCodeOption) {
        this.data?.let {

        }
    }
}

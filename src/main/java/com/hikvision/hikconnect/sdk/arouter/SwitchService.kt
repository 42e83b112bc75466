/*
 * For a device serial, setSwitchState reports two Ints through a callback; openSwitchPage opens a
 * page given a state string.
 */
package com.hikvision.hikconnect.sdk.arouter

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface SwitchService: IProvider {

    /**
     * setState
     */
    fun setSwitchState(deviceSerial: String, callback: Function2<Int, Int, Unit>)

    /**
     * openSwitchPage
     */
    fun openSwitchPage(context: Context, switchState: String)
}

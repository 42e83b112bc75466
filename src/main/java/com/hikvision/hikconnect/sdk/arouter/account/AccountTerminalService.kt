/*
 * Declares an ARouter provider contract for opening the account terminal screen from a context.
 */
package com.hikvision.hikconnect.sdk.arouter.account

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface AccountTerminalService: IProvider {

    fun openAccountTerminal(context: Context?)
}

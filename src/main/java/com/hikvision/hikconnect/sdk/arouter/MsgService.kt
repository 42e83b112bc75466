/*
 * Hands out the message Activity's Class, for building an Intent to it.
 */
package com.hikvision.hikconnect.sdk.arouter

import com.alibaba.android.arouter.facade.template.IProvider

interface MsgService : IProvider {

    fun getMsgActivityClass() : Class<*>

}

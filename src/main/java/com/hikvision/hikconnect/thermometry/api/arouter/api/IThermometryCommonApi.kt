package com.hikvision.hikconnect.thermometry.api.arouter.api

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

/** Service of the thermometry module: T5() names its analysis screen. */
interface IThermometryCommonApi : IProvider {
    fun T5(): Class<out Activity>?
}

package com.hikvision.hikconnect.daltezo.impl.helper.model

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.ProguardFree

/** A cloud answer about a router: the meta of the call and its data, of the type the call names. */
class BaseRouterDataModel<T> : BaseRespV3(), ProguardFree {
    var data: T? = null
}

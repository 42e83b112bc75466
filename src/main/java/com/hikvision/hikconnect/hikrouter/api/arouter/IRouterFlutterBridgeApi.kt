package com.hikvision.hikconnect.hikrouter.api.arouter

import com.alibaba.android.arouter.facade.template.IProvider

/** Router calls that the router web pages make through the app. */
interface IRouterFlutterBridgeApi : IProvider {
    /** answers the phone's IP address in the router's network */
    fun getPhoneIpAddress(callback: (String?) -> Unit)
}

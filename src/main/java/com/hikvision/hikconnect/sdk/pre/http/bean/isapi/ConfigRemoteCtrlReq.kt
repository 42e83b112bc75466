package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

/** One remote control's configuration written to the panel (JSON body). */
class ConfigRemoteCtrlReq

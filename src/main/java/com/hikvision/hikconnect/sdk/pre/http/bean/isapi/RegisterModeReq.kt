package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

/** The device registration mode written to the panel (JSON body). */
class RegisterModeReq

package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

/** One card's configuration written to the panel (JSON body). */
class ConfigCardReq

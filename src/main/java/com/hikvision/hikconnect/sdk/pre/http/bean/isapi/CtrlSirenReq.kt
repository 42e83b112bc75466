package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

/** The control command sent to one siren (JSON body). */
class CtrlSirenReq

package com.hikvision.hikconnect.sdk.pre.http.bean.attendance

/** The attendance devices of a user. */
class SaasDeviceInfoBean

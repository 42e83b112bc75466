package com.hikvision.hikconnect.sdk.pre.http.bean.attendance

/** The attendance device account of a user. */
class SaasBAccountInfoBean

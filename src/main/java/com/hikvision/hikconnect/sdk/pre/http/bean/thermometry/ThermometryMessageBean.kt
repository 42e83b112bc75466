package com.hikvision.hikconnect.sdk.pre.http.bean.thermometry

/** One temperature-measurement log of a thermal camera. */
class ThermometryMessageBean

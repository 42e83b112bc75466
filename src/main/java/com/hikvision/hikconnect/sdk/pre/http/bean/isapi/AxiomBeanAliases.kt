package com.hikvision.hikconnect.sdk.pre.http.bean.isapi

/** The panel beans the Axiom2 module already holds, under the names the data-source requests use. */
typealias AdvanceConfigInfo = com.hikvision.hikconnect.axiom2.http.bean.AdvanceConfigInfo

typealias SystemFaultResp = com.hikvision.hikconnect.axiom2.http.bean.SystemFaultResp

typealias ConfigRepeaterInfo = com.hikvision.hikconnect.axiom2.http.bean.ConfigRepeaterInfo

typealias CardListResp = com.hikvision.hikconnect.axiom2.http.bean.CardListResp


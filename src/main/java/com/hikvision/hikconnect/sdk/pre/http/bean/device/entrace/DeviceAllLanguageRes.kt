package com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace

/** The languages a panel offers (the legacy Axiom setting screen's language row). */
class DeviceAllLanguageRes

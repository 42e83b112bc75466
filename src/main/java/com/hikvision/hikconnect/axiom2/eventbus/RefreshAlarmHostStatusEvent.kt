package com.hikvision.hikconnect.axiom2.eventbus

import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp

/** Carries a pushed status of the panel (status) to the screens that show it. */
class RefreshAlarmHostStatusEvent(val status: AlarmHostStatusResp.AlarmHostStatus?)

package com.hikvision.hikconnect.axiom2.eventbus

import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp

/** Carries a pushed status of the panel (b) to the screens that show it. */
class RefreshAlarmHostStatusEvent(val b: AlarmHostStatusResp.AlarmHostStatus?)

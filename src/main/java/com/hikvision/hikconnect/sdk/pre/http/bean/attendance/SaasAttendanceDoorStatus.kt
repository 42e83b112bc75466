package com.hikvision.hikconnect.sdk.pre.http.bean.attendance

/** The open-door status of an attendance device. */
class SaasAttendanceDoorStatus

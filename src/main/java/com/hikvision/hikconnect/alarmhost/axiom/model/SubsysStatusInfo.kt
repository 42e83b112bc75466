package com.hikvision.hikconnect.alarmhost.axiom.model

/** A subsystem (area) of an alarm host as the pickers list it: its id and name. */
class SubsysStatusInfo(var id: Int, var name: String? = null)

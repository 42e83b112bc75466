package com.hikvision.hikconnect.axiom2.http.bean

/** Whether a switch capability is offered: present with at least one choice. */
fun OptionBooleanListResp?.getEnabled(): Boolean = this?.opt?.isNotEmpty() == true

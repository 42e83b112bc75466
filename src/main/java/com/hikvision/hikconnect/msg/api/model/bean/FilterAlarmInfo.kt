package com.hikvision.hikconnect.msg.api.model.bean

import com.hikvision.hikconnect.network.bean.ProguardFree

/** One alarm of a FilterListResp, turned into an AlarmLogInfoEx by IMsgApi.convertToAlarmLog. */
class FilterAlarmInfo : ProguardFree

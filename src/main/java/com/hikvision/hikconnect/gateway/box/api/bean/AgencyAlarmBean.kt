package com.hikvision.hikconnect.gateway.box.api.bean

/**
 * The alarm state of a device behind a gateway box, as the box answers an alarm query
 * (IGatewayBoxCommonApi.queryAgencyAlarm). Its callers read no field of it yet.
 */
class AgencyAlarmBean

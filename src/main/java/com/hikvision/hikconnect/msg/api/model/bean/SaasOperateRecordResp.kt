package com.hikvision.hikconnect.msg.api.model.bean

/** One row of the SaaS operation-record search. */
class SaasOperateRecordResp

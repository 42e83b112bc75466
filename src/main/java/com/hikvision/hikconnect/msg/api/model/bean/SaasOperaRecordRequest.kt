package com.hikvision.hikconnect.msg.api.model.bean

/** Body of the SaaS operation-record search. */
class SaasOperaRecordRequest

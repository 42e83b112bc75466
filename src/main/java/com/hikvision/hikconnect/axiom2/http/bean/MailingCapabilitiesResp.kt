package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's limits for its mailing entries (the field ranges of each MailingBean). */
class MailingCapabilitiesResp : BaseResponseStatusResp() {
    var mailingDTOList: List<MailingBean>? = null
}

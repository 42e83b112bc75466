package com.hikvision.hikconnect.axiom2.http.bean

/** The panel's mailing entries as saved. */
class MailingResp : BaseResponseStatusResp() {
    var mailingDTOList: List<MailingBean>? = null
}

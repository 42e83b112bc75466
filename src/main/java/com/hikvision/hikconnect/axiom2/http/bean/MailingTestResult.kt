package com.hikvision.hikconnect.axiom2.http.bean

/**
 * The result of a test mail. status is "testing" while a background test runs; errorDescription
 * is "ok" (or "OK") when the mail was sent, else what went wrong.
 */
class MailingTestResult : BaseResponseStatusResp() {
    var status: String? = null
    var errorDescription: String? = null
}

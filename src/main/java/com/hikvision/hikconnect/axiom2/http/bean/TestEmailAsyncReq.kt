package com.hikvision.hikconnect.axiom2.http.bean

/** Starts a test mail that the panel sends in the background; its result is asked for afterwards. */
class TestEmailAsyncReq {
    var mailingTest: MailingTestReq? = null

    /** Carries [req] as the test to run and returns this request. */
    fun convertFromMailingTestReq(req: MailingTestReq): TestEmailAsyncReq {
        mailingTest = req
        return this
    }
}

package com.hikvision.hikconnect.axiom2.http.bean

/** A test mail: the SMTP settings on screen and the one receiver to send it to. */
class MailingTestReq {
    var sendName: String? = null
    var sendEmailAddress: String? = null
    var addressingFormatType: String? = null
    var hostName: String? = null
    var ipAddress: String? = null
    var ipv6Address: String? = null
    var portNo: String? = null
    var enableSSL: Boolean = false
    var enableTLS: Boolean = false
    var enableAuthorization: Boolean = false
    var accountName: String? = null
    var password: String? = null
    var receiverList: ReceiverListDTO? = null

    class ReceiverListDTO {
        var receiverList: List<ReceiverDTO>? = null

        class ReceiverDTO {
            var id: String? = null
            var emailAddress: String? = null
            var name: String? = null
        }
    }
}

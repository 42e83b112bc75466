package com.hikvision.hikconnect.axiom2.http.bean

/**
 * One mailing (event email) entry of the panel. The same shape carries the saved settings (each
 * field's value) and the capabilities (each field's min and max).
 */
class MailingBean {
    var id: Int? = null
    var enabled: Boolean = false
    var sender: Sender? = null
    var receiverList: ReceiverList? = null

    /** A text or number field: its value in the settings, its length (or number) range in the capabilities. */
    class Field<T> {
        var value: T? = null
        var min: Int? = null
        var max: Int? = null
    }

    /** A switch of the SMTP server settings. */
    class Flag {
        var value: Boolean = false
    }

    class Sender {
        var name: Field<String>? = null
        var emailAddress: Field<String>? = null
        var smtp: Smtp? = null
    }

    class Smtp {
        /** AddressingFormatTypeEnum key: whether ipAddress or hostName holds the server. */
        var addressingFormatType: String? = null
        var ipAddress: Field<String>? = null
        var hostName: Field<String>? = null
        var portNo: Field<Int>? = null
        var enableSSL: Flag? = null
        var enableTLS: Flag? = null
        var enableAuthorization: Flag? = null
        var accountName: Field<String>? = null
        var password: Field<String>? = null
    }

    class ReceiverList {
        var receiverList: List<Receiver>? = null
    }

    class Receiver {
        var id: Field<String>? = null
        var name: Field<String>? = null
        var emailAddress: Field<String>? = null
        /** Null when the panel has no backup mailbox for this entry. */
        var backupEnabled: Boolean? = null
    }
}

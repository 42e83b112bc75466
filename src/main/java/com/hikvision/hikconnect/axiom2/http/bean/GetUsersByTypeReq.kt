package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

/**
 * A user lookup: mode says which of the three conditions (user name, e-mail, phone) is used.
 */
class GetUsersByTypeReq {
    @SerializedName("GetUserInfoByType")
    var getUserInfoByType: GetUserInfoByType? = null

    class GetUserInfoByType {
        var mode: String? = null
        var userType: String? = null
        @SerializedName("UserNameMode")
        var userNameMode: UserNameMode? = null
        @SerializedName("EmailMode")
        var emailMode: EmailMode? = null
        @SerializedName("PhoneNoMode")
        var phoneNoMode: PhoneNoMode? = null
    }

    class UserNameMode {
        var userName: String? = null
        var device: String? = null
    }

    class EmailMode {
        var email: String? = null
        var device: String? = null
        /** The type ("Administrator" / "Operator") the user of the e-mail is looked up as. */
        var userType: String? = null
    }

    class PhoneNoMode {
        var phoneNo: String? = null
        var device: String? = null
    }
}

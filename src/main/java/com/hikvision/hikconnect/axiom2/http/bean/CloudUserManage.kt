package com.hikvision.hikconnect.axiom2.http.bean

/** A panel user as the cloud user management (CloudUserManage) sends and takes it. */
class CloudUserManage {
    var id: Int? = null
    var userID: String? = null
    var enabled: Boolean? = null
    var userName: String? = null
    var userNickName: String? = null
    var userNameSessionAuthInfo: String? = null
    var userLevel: String? = null
    var userType: String? = null
    var password: String? = null
    var salt: String? = null
    var salt2: String? = null
    var userOperateType: Int? = null
    var phoneNum: String? = null
    var phoneNumSessionAuthInfo: String? = null
    var emailAddress: String? = null
    var emailAddressSessionAuthInfo: String? = null
    var isDelRelatedAccountInfoEnabled: Boolean? = null
    var isDelRelatedInstallerInfoEnabled: Boolean? = null
    var isDelRelatedOperatorInfoEnabled: Boolean? = null
    var remotePermission: UserPermissionResp.RemotePermission? = null

    /** The same flags as isDelRelated...Enabled, under the names the login presenter sets. */
    var delRelatedAccountInfoEnabled: Boolean?
        @JvmName("delRelatedAccountInfoEnabledOf") get() = isDelRelatedAccountInfoEnabled
        @JvmName("delRelatedAccountInfoEnabledSet") set(value) { isDelRelatedAccountInfoEnabled = value }
    var delRelatedInstallerInfoEnabled: Boolean?
        @JvmName("delRelatedInstallerInfoEnabledOf") get() = isDelRelatedInstallerInfoEnabled
        @JvmName("delRelatedInstallerInfoEnabledSet") set(value) { isDelRelatedInstallerInfoEnabled = value }
    var delRelatedOperatorInfoEnabled: Boolean?
        @JvmName("delRelatedOperatorInfoEnabledOf") get() = isDelRelatedOperatorInfoEnabled
        @JvmName("delRelatedOperatorInfoEnabledSet") set(value) { isDelRelatedOperatorInfoEnabled = value }
    /** What the user may do on the panel's keypads. */
    var localPermission: UserPermissionResp.RemotePermission? = null
    /** "LAN" for the panel's local admin, which the user list leaves out. */
    var adminType: String? = null
    /** The remote permissions the user is given when it is added (an operator's, from the share). */
    var setRemotePermission: UserPermissionResp.RemotePermission? = null
    /** The user's number on the panel. */
    var userNo: Int? = null
    /** "localInstaller", "localOperator", ... (SubUserTypeEnum names). */
    var subUserType: String? = null
    var singleKeypadEnable: Boolean? = null
    /** The keypad / duress password is no longer valid (the user must set a new one). */
    var invalidkeypadPassword: Boolean? = null
    /** A new keypad / duress password to set (sent only when changing it). */
    var keypadPassword: String? = null
    var duressPassword: String? = null
    var invalidDuressPassword: Boolean? = null
    var temporaryLocalOperator: TemporaryLocalOperator? = null
    /** The cards and remote controls linked to the user. */
    var cardList: List<UserCardInfo>? = null
    var remoteCtrlList: List<UserRemoteCtrlInfo>? = null

    @JvmName("userOperateTypeOf")
    fun getUserOperateType(): Int? = userOperateType

    fun copy(): CloudUserManage {
        val c = CloudUserManage()
        c.id = id
        c.userID = userID
        c.enabled = enabled
        c.userName = userName
        c.userNickName = userNickName
        c.userNameSessionAuthInfo = userNameSessionAuthInfo
        c.userLevel = userLevel
        c.userType = userType
        c.password = password
        c.salt = salt
        c.salt2 = salt2
        c.userOperateType = userOperateType
        c.phoneNum = phoneNum
        c.phoneNumSessionAuthInfo = phoneNumSessionAuthInfo
        c.emailAddress = emailAddress
        c.emailAddressSessionAuthInfo = emailAddressSessionAuthInfo
        c.isDelRelatedAccountInfoEnabled = isDelRelatedAccountInfoEnabled
        c.isDelRelatedInstallerInfoEnabled = isDelRelatedInstallerInfoEnabled
        c.isDelRelatedOperatorInfoEnabled = isDelRelatedOperatorInfoEnabled
        c.remotePermission = remotePermission
        c.localPermission = localPermission
        c.adminType = adminType
        c.setRemotePermission = setRemotePermission
        c.userNo = userNo
        c.subUserType = subUserType
        c.singleKeypadEnable = singleKeypadEnable
        c.invalidkeypadPassword = invalidkeypadPassword
        c.keypadPassword = keypadPassword
        c.duressPassword = duressPassword
        c.invalidDuressPassword = invalidDuressPassword
        c.temporaryLocalOperator = temporaryLocalOperator
        c.cardList = cardList
        c.remoteCtrlList = remoteCtrlList
        return c
    }
}

package unnamed

import com.hikvision.hikconnect.axiom2.constant.CardTypeEnum
import com.hikvision.hikconnect.axiom2.http.bean.constant.UserLevelEnum

/**
 * One panel user as the user screens show it: the list (UserListPresenter) and the detail screen
 * (UserDetailPresenter) build it from the panel's CloudUserManage, each with its own argument
 * names; both name the same values (id/userId, userName/username, phoneNumber/phone,
 * userLevel/level, permissionList/permissions, isVisible/enabled, startTime/localOperatorbeginTime,
 * endTime/localOperatorendTime, temporaryLocalOperateEnable/temporaryLocalOperatorenabled).
 *
 * The detail presenter then sets the viewer's rights on this user: noRightModify (the user may be
 * edited), noRightModifyPwd (its keypad passwords may be changed), noRightModifyPermission (its
 * permissions may be changed) and changeLevelToOperator.
 */
class UserDetailInfo(
    id: Int? = null,
    userId: Int? = null,
    userName: String? = null,
    username: String? = null,
    phoneNumber: String? = null,
    phone: String? = null,
    val email: String? = null,
    userLevel: UserLevelEnum? = null,
    level: UserLevelEnum? = null,
    permissionList: MutableList<PermissionInfo>? = null,
    permissions: MutableList<PermissionInfo>? = null,
    val pinCode: String? = null,
    val accessList: MutableList<AccessItem>? = null,
    val keyFobList: MutableList<AccessItem>? = null,
    val userOperateType: Int = 3,
    val userRegionEnable: Boolean = false,
    val singleKeypadEnable: Boolean = false,
    val userNickName: String? = null,
    val userNo: Int? = null,
    isVisible: Boolean? = null,
    enabled: Boolean? = null,
    temporaryLocalOperateEnable: Boolean = false,
    temporaryLocalOperatorenabled: Boolean = false,
    val validPeriodStatus: String? = null,
    val remainingValidTime: Int? = null,
    startTime: String? = null,
    localOperatorbeginTime: String? = null,
    endTime: String? = null,
    localOperatorendTime: String? = null,
    val maxValidTimeSpan: Int? = null,
    val invalidkeypadPassword: Boolean = false,
    val invalidDuressPasswordEnable: Boolean = false
) {
    val id: Int? = id ?: userId
    val userId: Int? get() = id
    val userName: String? = userName ?: username
    val username: String? get() = userName
    val phoneNumber: String? = phoneNumber ?: phone
    val phone: String? get() = phoneNumber
    val userLevel: UserLevelEnum = userLevel ?: level ?: UserLevelEnum.Operator
    val level: UserLevelEnum get() = userLevel
    val permissionList: MutableList<PermissionInfo> = permissionList ?: permissions ?: mutableListOf()
    val permissions: MutableList<PermissionInfo> get() = permissionList
    val enabled: Boolean? = enabled ?: isVisible
    val isVisible: Boolean? get() = enabled
    val temporaryLocalOperatorenabled: Boolean = temporaryLocalOperateEnable || temporaryLocalOperatorenabled
    val startTime: String? = startTime ?: localOperatorbeginTime
    val endTime: String? = endTime ?: localOperatorendTime

    /** Set by the detail presenter: the viewer may edit this user. */
    var noRightModify: Boolean? = null
    /** Set by the detail presenter: the viewer may change this user's keypad passwords. */
    var noRightModifyPwd: Boolean? = null
    /** Set by the detail presenter: the viewer may change this user's permissions. */
    var noRightModifyPermission: Boolean? = null
    /** Set by the detail presenter: this installer may be changed into an operator. */
    var changeLevelToOperator: Boolean = false

    var firstName: String? = null
    var lastName: String? = null
    val nickname: String? get() = userNickName

    /** The panel reports an enabled flag for this user, so it can be enabled and disabled. */
    val showEnable: Boolean get() = enabled != null
    val canEdit: Boolean get() = noRightModify == true
    val showKeypadPwd: Boolean get() = noRightModifyPwd == true
    val showDuressPwd: Boolean get() = noRightModifyPwd == true
    val isSingleUser: Boolean get() = singleKeypadEnable
    val isTemporaryUser: Boolean get() = temporaryLocalOperatorenabled
    val maxValidTime: Int? get() = maxValidTimeSpan
    val isKeypadPwdInvalid: Boolean get() = invalidkeypadPassword
    val isDuressPwdInvalid: Boolean get() = invalidDuressPasswordEnable

    /** A card or remote control of the user: its id, name, number (seq) and, for a card, its type. */
    data class AccessItem(
        val id: Int,
        val name: String?,
        val seq: String? = null,
        val cardType: CardTypeEnum? = null
    ) {
        val cardNo: String? get() = seq
    }

    /** A subsystem (or permission) the user is linked to: its number and name. */
    data class PermissionEntry(val id: Int, val name: String?)
}

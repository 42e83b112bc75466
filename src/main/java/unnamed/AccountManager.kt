package unnamed

import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo

/** The app account a panel user is made for: the signed-in one, or the one signed in last. */
object AccountManager {

    @JvmStatic
    fun getLastUserInfo(): UserInfo = UserManager.getUserInfo() ?: UserManager.lastUserInfo
}

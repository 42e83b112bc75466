/*
 * Reads the account through UserManager, so it shares that object's in-memory and stored state.
 */
package unnamed

import com.hikvision.hikconnect.sdk.pre.model.user.UserInfo

/** The signed-in account's info. */
object UserRepository {

    @JvmStatic
    val instance: UserRepository
        get() = this

    /**
     * This returns null when no account info is stored or after a sign-out.
     */
    fun getUserInfo(): UserInfo? = UserManager.getUserInfo()
}

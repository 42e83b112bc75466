package unnamed

/** The kind of the signed-in account (3: a visitor account), as the sign-in stored it. */
object AccountTypeManager {

    @JvmStatic
    val instance: AccountTypeManager
        get() = this

    fun getAccountType(): Int? = GuideSettings.userType.get()
}

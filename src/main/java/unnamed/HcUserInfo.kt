package unnamed

/** The signed-in account as the Axiom2 screens see it. */
class HcUserInfo(var userName: String?) {
    /** The account's id and the name it shows (null when the account gives none). */
    var userId: String? = null
    var nickName: String? = null
}

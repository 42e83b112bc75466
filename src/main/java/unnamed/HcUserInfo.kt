package unnamed

/** The signed-in account as the Axiom2 screens see it. */
class HcUserInfo(var userName: String?)

package unnamed

/** Logs in to a device before ISAPI pages are loaded; true when the login holds. */
interface ISAPIRequestProtocol {
    fun verifyLogin(): Boolean
}

package unnamed

/**
 * A verified login on a panel, kept so the session password can be rebuilt without a new check:
 * the panel's nonce, the user's two salts and when (elapsed realtime) the login was verified.
 */
data class LoginSession(val nonce: String?, val salt: String, val salt2: String, val time: Long)

package hik.common.os.web.https

import java.util.concurrent.ConcurrentHashMap

/**
 * The digest login state of a local web server: its users and their passwords, the nonces it
 * handed out (with the time of each), the nonce in use and the last nonce count seen for it.
 * Requests arrive on several server threads.
 */
class DigestServerDelegateImpl {
    val users: MutableMap<String, String> = ConcurrentHashMap()
    val nonces: MutableMap<String, Long> = ConcurrentHashMap()

    @Volatile
    var currentNonce: String? = null

    @Volatile
    var nonceCount = 0
}

package unnamed

/** Hands the push token, once the push client has it, to [callBack]. */
class PushTokenCallback(private val callBack: (String) -> Unit) {
    fun onToken(token: String) {
        callBack(token)
    }
}

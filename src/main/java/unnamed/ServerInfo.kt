package unnamed

/** The server info of a signed-in account: the push server (domain, port, raw address) and stream settings. */
class ServerInfo {
    var pushDasDomain: String? = null
    var pushDasPort: Int = 0
    var rawPushAddr: String? = null
    var configExt: ConfigExt? = null

    /** Extra settings; streamStopTime is the seconds after which a live stream is stopped. */
    class ConfigExt {
        var streamStopTime: Int = 300
    }
}

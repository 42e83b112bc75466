package unnamed

import hik.common.os.isapiclient.param.ISAPIRequestParam

/** A device reached on the local network at [host]:[port], logged in as [username]. */
class LocalRequestParam(host: String, port: Int, username: String, password: String) : ISAPIRequestParam() {
    init {
        this.host = host
        this.port = port
        setCredentials(username, password)
    }
}

package hik.common.os.isapiclient.param

/** Where and as whom an ISAPI request is sent: host, port and credentials. */
open class ISAPIRequestParam {
    var host: String? = null
    var port: Int = 80
    var username: String? = null
    var password: String? = null

    fun setCredentials(username: String?, password: String?) {
        this.username = username
        this.password = password
    }
}

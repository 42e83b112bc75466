package hik.common.os.isapiclient.param

/** Where and as whom an ISAPI request is sent: host, port and credentials. */
open class ISAPIRequestParam {
    var host: String? = null
    var port: Int = 80
    var username: String = ""
    var password: String = ""

    /** the kind of user the device web page is opened for (its szUserType) */
    var userType: String = "admin"

    /** the device's address the requests go to; by default http://host:port/ */
    var url: String = ""
        get() = field.ifEmpty { "http://$host:$port/" }

    fun setCredentials(username: String, password: String) {
        this.username = username
        this.password = password
    }

    /** the address the requests are built on */
    fun build(): String = url
}

package hik.common.os.isapiclient.request

import hik.common.os.isapiclient.param.ISAPIRequestParam
import unnamed.ClientConfigurator
import unnamed.ISAPIRequestProtocol

/** Makes the protocol that carries a device page's ISAPI requests to the device a param names. */
class ISAPIRequestFactory private constructor() {

    fun createRequest(requestParam: ISAPIRequestParam, configurator: ClientConfigurator): ISAPIRequestProtocol =
        HttpISAPIRequest(requestParam, configurator)

    companion object {
        private val instance = ISAPIRequestFactory()

        @JvmStatic
        fun getInstance(): ISAPIRequestFactory = instance
    }
}

package unnamed

import com.hikvision.hikconnect.sdk.pre.http.api.UserDeviceApi

/**
 * Holds the API through which the app's server relays ISAPI calls to a user's device; it is made
 * from the current API client, so a changed server address is followed.
 */
object DeviceApiHolder {

    @JvmStatic
    val instance: DeviceApiHolder
        get() = this

    @JvmStatic
    val userDeviceApi: UserDeviceApi
        get() = AxiomIsapiRepository(ApiClientProvider.getClient()).userDeviceApi
}

package unnamed

import com.hikvision.hikconnect.sdk.pre.http.api.UserDeviceApi
import retrofit2.Retrofit

/** The panel's ISAPI calls, relayed by the app's server through [client]. */
class AxiomIsapiRepository(val client: Retrofit) {

    val userDeviceApi: UserDeviceApi
        get() = client.create(UserDeviceApi::class.java)
}

package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import retrofit2.http.DELETE
import retrofit2.http.Path

/** The cloud's link between a doorbell and a chime device. */
interface ChimeLinkApi {

    /** Removes the chime device linked to doorbell [deviceSerial]. */
    @DELETE("/v3/devices/{deviceSerial}/chime/link")
    fun deleteChimeLink(@Path("deviceSerial") deviceSerial: String): Call2<BaseRespV3>
}

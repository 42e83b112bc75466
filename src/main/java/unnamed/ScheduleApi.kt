package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The cloud's timing plans of a device channel (e.g. type 11, the light's "normally on" schedule). */
interface ScheduleApi {

    @GET("/v3/devconfig/v1/timingPlan/{deviceSerial}/{channelNo}")
    fun getSchedule(
        @Path("deviceSerial") deviceSerial: String,
        @Path("channelNo") channelNo: Int,
        @Query("timingPlanType") type: Int
    ): Observable<ScheduleResp>

    /** The plans; a plan with enable 1 is on. */
    class ScheduleResp : BaseRespV3() {
        @JvmField
        var timingPlanInfos: List<TimingPlanInfo>? = null
    }

    class TimingPlanInfo {
        @JvmField
        var enable: Int = 0
    }
}

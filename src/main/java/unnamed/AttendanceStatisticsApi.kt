package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace.LocationPermissionResp
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.POST

/**
 * Asks the attendance (SaaS) service whether the signed-in employee may check in by location.
 * The observable gives the answer, or an absent value when the server sent no body.
 */
class AttendanceStatisticsApi {

    interface Api {
        @POST("/customer/proxy/attendance-user/employee/v1/location/permission")
        fun getLocationPermission(): Call<LocationPermissionResp>
    }

    fun rxGet(): Observable<Optional<LocationPermissionResp>> = Observable.fromCallable {
        val response = RetrofitFactory.getSaasRetrofit().create(Api::class.java).getLocationPermission().execute()
        if (!response.isSuccessful) throw java.io.IOException("HTTP " + response.code())
        Optional.fromNullable(response.body())
    }
}

/*
 * Sends the coordinates as form fields to the SaaS server's location list endpoint and emits the
 * reply body. rxGet builds the Api call from the SaaS Retrofit instance and runs it inside
 * fromCallable, so nothing is sent until subscription, and each subscription sends again.
 */
package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace.AttendanceLocationResp
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The attendance service's check-in locations of the employee at [latitude]/[longitude] (null when not known). */
class AttendanceLocationApi(private val latitude: Double?, private val longitude: Double?) {

    interface Api {
        @FormUrlEncoded
        @POST("/customer/proxy/attendance-user/employee/v1/location/list")
        fun queryAllLocations(@Field("latitude") latitude: String, @Field("longitude") longitude: String): Call<AttendanceLocationResp>
    }

    fun rxGet(): Observable<Optional<AttendanceLocationResp>> = Observable.fromCallable {
        // execute() blocks the subscribing thread. A null coordinate is sent as an empty field.
        val response = RetrofitFactory.getSaasRetrofit().create(Api::class.java)
            .queryAllLocations(latitude?.toString().orEmpty(), longitude?.toString().orEmpty()).execute()
        // Any non-2xx reply ends the observable with an IOException that carries the HTTP code.
        if (!response.isSuccessful) throw java.io.IOException("HTTP " + response.code())
        Optional.fromNullable(response.body())
    }
}

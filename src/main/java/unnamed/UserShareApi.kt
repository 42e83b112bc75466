package unnamed

import com.hikvision.hikconnect.convergence.http.bean.UserShareOperateReportV2Request
import com.hikvision.hikconnect.network.bean.saas.BaseSaasResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** The SaaS platform's record of the user's device shares. */
interface UserShareApi {

    /** Reports a share operation on devices of sites. */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/customer/proxy/customer/share/v2/operate/report")
    fun reportUserShareOperate(@Body request: UserShareOperateReportV2Request): Single<BaseSaasResponse<Any>>
}

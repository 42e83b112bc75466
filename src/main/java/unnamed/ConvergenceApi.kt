package unnamed

import com.hikvision.hikconnect.convergence.http.bean.BatchCancelShareRequest
import com.hikvision.hikconnect.network.bean.BaseResp
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/** The convergence platform's share calls. */
interface ConvergenceApi {

    /** Cancels several shares at once. */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("/v3/share/batch/cancel")
    fun batchCancelShare(
        @Header("sessionId") sessionId: String,
        @Query("batch") batch: String,
        @Body request: BatchCancelShareRequest
    ): Call2<BaseResp>
}

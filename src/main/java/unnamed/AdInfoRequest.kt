/*
 * Fetches the ad list for one banner position from the cloud API through a Retrofit interface and
 * hands it to a listener. rawRemote makes the blocking call and turns a meta code other than 200
 * into a BaseException. RemoteTask runs the request off the UI thread and posts the list or the
 * error back to it.
 */
package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.BaseException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From
import retrofit2.http.GET
import retrofit2.http.Query

/** The ads of the banner position [position] ("1": the home channel list), from the app's cloud. */
class AdInfoRequest(private val position: String) : BaseDataRequest() {

    interface AdInfoApi {
        @GET("/v3/ads/info")
        fun getAdInfo(@Query("position") position: String): Call2<AdInfoResp>
    }

    class AdInfoResp : BaseRespV3() {
        @JvmField
        var adInfos: List<AdInfo>? = null
    }

    class AdInfo {
        @JvmField
        var imageUrl: String? = null

        @JvmField
        var linkUrl: String? = null
    }

    override fun rawRemote(value: Any?): Any {
        val resp = RetrofitFactory.getRetrofit().create(AdInfoApi::class.java).getAdInfo(position).execute()
        if (resp.meta.code != 200) throw BaseException(resp.meta.message, resp.meta.code)
        // A reply without an adInfos field yields an empty list, so a missing field becomes an
        // empty list rather than null.
        return resp.adInfos ?: emptyList<AdInfo>()
    }

    /** Runs [request] on the executor's thread and tells [listener] on the UI thread. */
    class RemoteTask(
        private val request: AdInfoRequest,
        private val listener: AsyncListener<List<AdInfo>, BaseException>
    ) : Runnable {
        override fun run() {
            try {
                @Suppress("UNCHECKED_CAST")
                val ads = request.remote() as List<AdInfo>
                request.runOnUiThread { listener.onResult(ads, From.REMOTE) }
            } catch (e: Exception) {
                // Other failures, such as network exceptions, are wrapped with code 0, so
                // listeners see every error as a BaseException.
                val error = e as? BaseException ?: BaseException(e.message, 0)
                request.runOnUiThread { listener.onError(error) }
            }
        }
    }
}

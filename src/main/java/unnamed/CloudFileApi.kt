package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.bean.ProguardFree
import com.hikvision.hikconnect.sdk.cloud.CloudFile
import retrofit2.http.GET
import retrofit2.http.Query

/** The app server's cloud record calls (its address comes from the server setting). */
interface CloudFileApi {

    /** The cloud files of one channel on one day (date yyyy-MM-dd; fileType -1 for all). */
    @GET("/v3/clouds/files")
    fun searchFiles(
        @Query("deviceSerial") deviceSerial: String,
        @Query("channelNo") channelNo: Int,
        @Query("fileType") fileType: Int,
        @Query("date") date: String
    ): Call2<CloudFileListResp>

    /** The cover picture addresses of the files with the given keys (comma separated). */
    @GET("/v3/clouds/files/covers")
    fun getCovers(
        @Query("deviceSerial") deviceSerial: String,
        @Query("channelNo") channelNo: Int,
        @Query("keys") keys: String
    ): Call2<CloudCoverResp>

    class CloudFileListResp : BaseRespV3(), ProguardFree {
        var files: List<CloudFile>? = null
    }

    class CloudCoverResp : BaseRespV3(), ProguardFree {
        var covers: List<Cover>? = null

        class Cover : ProguardFree {
            var key: String? = null
            var coverPic: String? = null
        }
    }
}

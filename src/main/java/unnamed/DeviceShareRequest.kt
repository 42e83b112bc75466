package unnamed

import com.hikvision.hikconnect.network.bean.BaseResp
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.api.ShareApi
import com.hikvision.hikconnect.sdk.pre.model.share.ShareDeviceResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Accepts the share of device [deviceSerial] ([rxGet]), or asks the owner of a device to share it with this
 * account ([rxRemote], for the request it was made with); each sends when subscribed.
 */
class DeviceShareRequest(val deviceSerial: String?) {

    private var shareRequest: ShareDeviceResp? = null

    constructor(request: ShareDeviceResp) : this(request.subSerial) {
        shareRequest = request
    }

    interface ShareRequestApi {
        @FormUrlEncoded
        @POST("/api/mobile/share/request")
        fun requestShare(
            @Field("deviceSerial") deviceSerial: String,
            @Field("permission") permission: Int,
            @Field("remark") remark: String,
            @Field("extPermission") extPermission: String?
        ): Observable<BaseResp>
    }

    fun rxRemote(): Observable<BaseResp> {
        val request = shareRequest ?: ShareDeviceResp().apply { subSerial = deviceSerial }
        return RetrofitFactory.getRetrofit().create(ShareRequestApi::class.java)
            .requestShare(request.subSerial ?: "", request.permission, request.remark ?: "", request.extPermission)
    }

    fun rxGet(): Observable<BaseResp> =
        RetrofitFactory.getRetrofit().create(ShareApi::class.java).acceptShare(deviceSerial ?: "")
}

package unnamed

import com.hikvision.hikconnect.network.bean.BaseRespV3
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest

/**
 * Changes what the developer [openUserId] may do on site [groupId]: the authorization
 * ([authorizeInfo]) and its per-device policies ([ext]), both as JSON, in format [version].
 */
class AuthorizeTask(
    val authorizeInfo: String,
    val ext: String,
    val groupId: String,
    val openUserId: String,
    val version: String
) : BaseDataRequest() {
    override fun rawRemote(value: Any?): Any? =
        RetrofitFactory.getRetrofit().create(HikConvergenceApi::class.java)
            .modifyAuthorize(authorizeInfo, ext, groupId, openUserId, version).execute()
}

/** Builds the authorization requests of the trust service. */
object AuthorizeRequestFactory {
    @JvmStatic
    fun editAuthorize(authorizeInfo: String, ext: String, groupId: String, openUserId: String?, version: String): BaseDataRequest =
        AuthorizeTask(authorizeInfo, ext, groupId, openUserId ?: "", version)
}

/** Runs an [AuthorizeTask]; [listener] gets the answer on the main thread. */
class AuthorizeRunnable(task: AuthorizeTask, listener: AsyncListener<BaseRespV3?, YSNetSDKException>) :
    SaasRemoteRunnable<BaseRespV3?>(task, listener)

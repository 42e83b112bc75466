/*
 * Collects share-account records from a paged share-list endpoint and keeps them in three shared
 * lists. loadShareInfoList runs on a new thread, where it refills shareAccounts page by page, logs
 * them and then calls back with that list on the same thread. startShareInfoFetch chains a batch
 * permission edit onto such a load. When the edit returns 200, it loads again with
 * ShareInfoListLogger as the callback. The lists are plain ArrayLists written from these
 * background threads without locking.
 */
package unnamed

import com.hikvision.hikconnect.network.bean.BaseResp
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import com.hikvision.hikconnect.test.sharebugfix.BatchShareRequest
import com.hikvision.hikconnect.test.sharebugfix.ShareInfo
import com.hikvision.hikconnect.utils.JsonUtils
import com.ys.devicemgr.DeviceManager
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

object ShareBugFix {

    private const val logTag = "share_bug_fix"

    /**
     * Holds every share entry from the latest load. It is cleared when each load starts, so a
     * reader during a load sees partial data.
     */
    @JvmField
    val shareAccounts = ArrayList<ShareInfo2>()
    @JvmField
    val axProShareAccounts = ArrayList<ShareInfo2>()
    /**
     * Only ever appended to here; loadShareInfoList clears the other two lists but not this one.
     */
    @JvmField
    val axProErrorShareAccounts = ArrayList<ShareInfo2>()



    @JvmStatic
    fun startShareInfoFetch() {
        val deviceInfoExtList = DeviceManager.getDevice()
        AppLogger.logDebug("bug_fix", "deviceInfoExtList.size=${deviceInfoExtList.size}")
        val axProList = deviceInfoExtList.filter {
            DeviceModelGroup.ALARM_HOST.isBelong(it.deviceModel)
        }.map { it.deviceSerial }
        // This lambda runs on the loader thread, so the blocking calls inside it do not block the
        // caller of startShareInfoFetch.
        loadShareInfoList { shareInfoList ->
            val batchShareRequestList = arrayListOf<BatchShareRequest>()
            // any share entry ends the run with a NullPointerException
            shareInfoList.forEach {
                throw NullPointerException()
            }
            // An empty request list ends the run before any network call.
            if (batchShareRequestList.isEmpty()) return@loadShareInfoList
            arrayListOf<BatchShareRequest>().add(batchShareRequestList[0])
            val shareApi = RetrofitFactory.getRetrofit().create(ShareApi2::class.java)
            // This string is sent as the allParam header value, not as the request body.
            val requestBody = "true"
            val observable = shareApi.batchEditSharePermission(requestBody, batchShareRequestList[1])
            // blockingFirst waits on the loader thread for the first response, and a failed call
            // is rethrown out of the callback, ending that thread.
            val resp = observable.asObservable().blockingFirst()
            if (resp.resultCode == 200) {
                loadShareInfoList(ShareInfoListLogger)
            } else {
                AppLogger.logDebug("share_bug_fix", "batchEditSharePermission falied.")
            }
        }
    }

    /**
     * Fetches all share accounts page by page on a new thread, logs them and hands them to [callback].
     */
    fun loadShareInfoList(callback: (ArrayList<ShareInfo2>) -> Unit) {
        // The whole load runs on a fresh thread, and the callback is invoked there, not on the
        // main thread.
        Thread {
            shareAccounts.clear()
            var hasMore = true
            var offset = 0
            while (hasMore) {
                // A failed page request is printed and becomes null, which makes hasMore false
                // below, so an error ends paging and keeps the pages already gathered.
                val shareInfo: ShareInfo? = try {
                    RetrofitFactory.getRetrofit().create(ShareApi2::class.java).listShares(offset)
                        .asObservable().blockingFirst()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                shareAccounts.addAll(shareInfo?.shareInfos ?: emptyList())
                // Paging continues while a page has a non-null list and stop is false. Example:
                // pages reporting stop false, false, true fetch offsets 0, 1 and 2 and then end.
                // The offset is a page index that grows by one, not an item count.
                hasMore = shareInfo?.shareInfos != null && !shareInfo.stop
                if (hasMore) {
                    offset++
                }
                // The logged offset is the next one to fetch while hasMore holds, or the last
                // fetched one once paging ends.
                AppLogger.logDebug(
                    logTag,
                    "offset=$offset, shareInfo.size=${shareInfo?.shareInfos?.size}, stop=${shareInfo?.stop}}"
                )
            }
            AppLogger.logDebug(logTag, "[getShareInfoList] all >>>>")
            shareAccounts.forEach {
                AppLogger.logDebug(logTag, JsonUtils.toJson(it))
            }
            AppLogger.logDebug(logTag, "[getShareInfoList] all <<<<")
            AppLogger.logDebug(logTag, "[getShareInfoList] total share account size=${shareAccounts.size}")
            axProShareAccounts.clear()
            val deviceInfoExtList = DeviceManager.getDevice()
            AppLogger.logDebug(logTag, "[getShareInfoList] deviceInfoExtList.size=${deviceInfoExtList.size}")
            val axDeviceSerials = deviceInfoExtList.filter {
                DeviceModelGroup.ALARM_HOST.isBelong(it.deviceModel)
            }.map { it.deviceSerial }
            // any share entry ends the run with a NullPointerException
            axProShareAccounts.addAll(shareAccounts.filter { throw NullPointerException() })
            axProErrorShareAccounts.addAll(axProShareAccounts.filter { throw NullPointerException() })
            AppLogger.logDebug(logTag, "[getShareInfoList] axPro >>>>")
            axProShareAccounts.forEach {
                AppLogger.logDebug(logTag, JsonUtils.toJson(it))
            }
            AppLogger.logDebug(logTag, "[getShareInfoList] axPro <<<<")
            AppLogger.logDebug(logTag, "[getShareInfoList] axPro share account size=${axProShareAccounts.size}")
            AppLogger.logDebug(logTag, "[getShareInfoList] error axPro >>>>")
            axProErrorShareAccounts.forEach {
                AppLogger.logDebug(logTag, JsonUtils.toJson(it))
            }
            AppLogger.logDebug(logTag, "[getShareInfoList] error axPro <<<<")
            AppLogger.logDebug(
                logTag,
                "[getShareInfoList] error axPro share account size=${axProErrorShareAccounts.size}"
            )
            // Passes the live shareAccounts list, not a copy, so a later load changes what this
            // callback received.
            callback(shareAccounts)
        }.start()
    }

    @JvmStatic
    fun getLogTag(): String {
        return logTag
    }

    /**
     * Retrofit endpoints: listShares posts the page offset as a form field, and
     * batchEditSharePermission posts the request as the body together with an allParam header.
     */
    interface ShareApi2 {
        @FormUrlEncoded
        @POST("/api/mobile/share/list")
        fun listShares(@Field("offset") offset: Int): Call2<ShareInfo>

        @POST("/api/mobile/share/batch")
        fun batchEditSharePermission(@Header("allParam")allParam:String,@Body request: BatchShareRequest): Call2<BaseResp>
    }

}

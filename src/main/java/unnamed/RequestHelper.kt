package unnamed

import io.reactivex.disposables.Disposable
import com.hikvision.hikconnect.axiom2.http.Axiom2HttpUtil
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManage
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageListResp
import com.hikvision.hikconnect.axiom2.http.bean.GetUsersByTypeReq
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The panel requests still running for the home page; dropped with the home page's state. */
object RequestHelper {
    @JvmStatic
    val pendingRequests: MutableList<Disposable> = ArrayList()

    /**
     * Loads the panel's users for a shared device and hands them to [onPage] page by page with the
     * index of the page's first user (0 for the first page); the panel answers the user list in one
     * page. With [userName] only the users of that name are asked for. A failed request hands
     * (null, null) to [onPage] and shows the error on [view].
     */
    @JvmStatic
    fun getUserListByPage(
        view: BaseView?,
        onPage: (itemList: List<CloudUserManage>?, pageStartIndex: Int?) -> Unit,
        userName: String?
    ) {
        val deviceId = AppSession.getInstance().getDeviceId()
        val request = if (userName == null) {
            Axiom2HttpUtil.getCloudUserManageList(deviceId)
        } else {
            Axiom2HttpUtil.getUsersByType(deviceId, GetUsersByTypeReq().apply {
                getUserInfoByType = GetUsersByTypeReq.GetUserInfoByType().apply {
                    mode = "userName"
                    userNameMode = GetUsersByTypeReq.UserNameMode().apply { this.userName = userName }
                }
            })
        }
        val observer = object : com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber<CloudUserManageListResp>(view, false) {
            override fun onNext(t: CloudUserManageListResp) {
                onPage(t.userList.orEmpty().mapNotNull { it.cloudUserManage }, 0)
            }

            override fun onRequestFailed() {
                onPage(null, null)
            }
        }
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { pendingRequests.add(it) }
            .subscribe(observer)
    }

    /** The screens that hold the shared request state, by their identity; emptied when the last one releases it. */
    @JvmStatic
    val cache: MutableSet<Any> = java.util.Collections.newSetFromMap(java.util.IdentityHashMap())

    /** [holder] uses the shared request state. */
    @JvmStatic
    fun load(holder: Any) {
        cache.add(holder)
    }

    /** [holder] no longer uses it; the last holder cancels the requests still running. */
    @JvmStatic
    fun release(holder: Any) {
        cache.remove(holder)
        if (cache.isEmpty()) {
            pendingRequests.forEach { it.dispose() }
            pendingRequests.clear()
        }
    }
}

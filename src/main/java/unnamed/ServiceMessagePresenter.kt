package unnamed

import com.hikvision.hikconnect.msg.api.model.bean.SaaSMessageListRequest
import com.hikvision.hikconnect.msg.api.model.bean.SaaSMessageListResp
import com.hikvision.hikconnect.msg.page.service.ServiceMessageListFragment
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.sdk.pre.http.api.HikConvergenceApi

/**
 * Loads the service (SaaS trust) messages of the message tab a page at a time, fills in the site and
 * device names (SaasMessageNameObserver) and hands the page to the fragment.
 */
class ServiceMessagePresenter(private val fragment: ServiceMessageListFragment) {

    /** The page start of the page being loaded; 0 replaces the list, any other appends to it. */
    private var pageStart = 0

    /** Loads the page that starts at [pageStart] (0 = from the top), of all push types (0). */
    fun loadMessages(isFilterMode: Boolean, pageStart: Int) {
        this.pageStart = pageStart
        val user = UserInfoCache.instance.currentUser()
        val request = SaaSMessageListRequest(
            pageStart,
            PAGE_SIZE,
            user.phone ?: "",
            user.email ?: "",
            user.username ?: ""
        )
        val api = RetrofitFactory.getDefaultRetrofit().create(HikConvergenceApi::class.java)
        api.getMessageListFromSaas(0, request)
            .subscribeOn(RxSchedulers.background)
            .observeOn(UiSchedulers.main())
            .subscribe({ resp -> onMessageListResp(api, resp) }, { fragment.onMessagesFailed(it) })
    }

    private fun onMessageListResp(api: HikConvergenceApi, resp: SaaSMessageListResp) {
        val rows = resp.data.rows
        val groupIds = rows.mapNotNull { it.groupId }.filter { it.isNotEmpty() }.distinct()
        val serials = rows.flatMap { it.devices ?: emptyList() }.mapNotNull { it.deviceSerial }.distinct()
        api.getGroupDeviceNames(groupIds.joinToString(","), serials.joinToString(","))
            .subscribeOn(RxSchedulers.background)
            .observeOn(UiSchedulers.main())
            .subscribe(SaasMessageNameObserver(this, resp))
    }

    /** The page with its names filled in. */
    fun onMessageListLoaded(data: SaaSMessageListResp.Data) {
        fragment.showMessages(data.rows, pageStart == 0, data.total)
    }

    companion object {
        const val PAGE_SIZE = 15
    }
}

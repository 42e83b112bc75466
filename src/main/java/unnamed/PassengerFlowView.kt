package unnamed

import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasPassengerFlowListResp

/** What the passenger-flow report shows of the alarm list its presenter loads page by page. */
interface PassengerFlowView {
    /** The first page (site names resolved where the server knew them). */
    fun showRefreshList(list: ArrayList<SaasPassengerFlowListResp.AlarmList>)

    /** The next page, to append. */
    fun showMoreList(list: ArrayList<SaasPassengerFlowListResp.AlarmList>)

    /** The first page is empty. */
    fun showRefreshEmpty()

    /** No page follows the last one. */
    fun showNoMoreData()

    /** The list could not be loaded. */
    fun showLoadFailed()
}

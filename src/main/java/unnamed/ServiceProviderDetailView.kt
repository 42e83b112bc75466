package unnamed

import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SiteDetail

/**
 * The service provider detail page (ServiceProviderDetailActivity) as its presenter and request
 * callbacks drive it: one page of the provider's sites, the end of a refresh, the result of
 * removing the installer users from the site's panels, and SaaS error codes.
 */
interface ServiceProviderDetailView {
    fun showWaitingDialog()

    fun dismissWaitingDialog()

    fun showToast(resId: Int)

    /** Loads the list again: after a second when [refreshing] (the server needs a moment), else at once. */
    fun onRefreshState(refreshing: Boolean)

    /** Shows the message of a SaaS error code ("" for the generic failure). */
    fun onErrorCode(errorCode: String)

    /** Page [currentPage] of [totalCount] pages of the provider's sites; [groupMap] names sites by group id. */
    fun onSiteListLoaded(
        siteList: List<SiteDetail>,
        totalCount: Int,
        currentPage: Int,
        groupMap: HashMap<String, String> = HashMap()
    )

    /** Whether the installer users were removed from every panel of site [groupId]. */
    fun onDeleteResult(success: Boolean, groupId: String)

    /** A request answered with nothing to show. */
    fun onCallbackEmpty()

    /** Ends the pull-to-refresh of the list. */
    fun onRefreshComplete()

    /** The presenter's name for the end of the panel user check. */
    fun onRoleCheckResult(success: Boolean, groupId: String) = onDeleteResult(success, groupId)

    /** The list's refresh has ended before the rows are filled in. */
    fun clearRows() = onRefreshComplete()
}

package unnamed

import com.hikvision.hikconnect.routertemp.api.model.saas.SharedInfo

/** What a site authorization presenter needs of any screen: the waiting dialog and toasts. */
interface SiteDetailView {
    fun showWaitingDialog()
    fun showWaitingDialog(message: String?)
    fun dismissWaitingDialog()
    fun showToast(text: CharSequence?)
}

/**
 * The SaaS message detail screen as its presenter (SiteOwnerTransferPresenter) and the presenter's
 * listeners see it.
 */
interface DetailCallback : SiteDetailView {
    /** Shows the message of a SaaS error code (e.g. "LAP101002"); an empty code shows the generic failure. */
    fun showOperationError(errorMsg: String)

    /** Shows the message of a numeric error code. */
    fun showErrorToast(errorCode: Int)

    /** Closes the page. */
    fun closePage()

    /** The message was accepted: wait for the site's devices (or close, where there is nothing to wait for). */
    fun startPermissionTrust()

    /** The site info arrived: [id] the site, [ezMsgId] its message, [isRefresh] whether devices are there yet. */
    fun onTransferDone(id: String, ezMsgId: String, shared: SharedInfo?, isRefresh: Boolean)

    /** A device group (site) move was answered: [result] true when agreed. */
    fun onDeviceGroupTransferResult(result: Boolean)

    /** The site answered without an owner: it can't be shown. */
    fun showSiteError()

    /** The site's details, once it has devices. */
    fun showSiteDetail(info: com.hikvision.hikconnect.msg.api.model.SaasMessageInfo)

    /** A device policy application was answered: accepted ([refresh] whether to reload) or rejected. */
    fun onAcceptResult(refresh: Boolean)
    fun onRejectResult()

    /** The site transfer was cancelled. */
    fun onCancelSuccess()

    /** A device handover failed with [errorCode]. */
    fun showTransferError(errorCode: Int)

    /** A device handover was accepted; [transferring] whether it is still going on. */
    fun updateTransferState(transferring: Boolean)

    /** A device handover was declined. */
    fun onTransferDeclined()

    /** An owner transfer failed with [errorCode]. */
    fun onTransferOwnerFailed(errorCode: Int)
}

package unnamed

import com.hikvision.hikconnect.add.component.activate.ActivateContract.ActivateResult

/** The device activation page, as its presenter drives it. */
interface ActivateView {
    fun showActivateLoading()
    fun showWaitingDialog()
    fun dismissWaitingDialog()

    /** The activation of the device [serialNo] with [password] ended with [result]. */
    fun onActivateResult(result: ActivateResult, serialNo: String?, password: String)

    /** The device's platform access could not be set ([errorCode] 0: nothing entered). */
    fun showSubmitError(errorCode: Int)

    /** The device's platform access is on. */
    fun onSubmitSuccess()
}

package unnamed

import com.hikvision.hikconnect.convergence.page.service.provider.ServiceProviderDetailPresenter
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.IncrementSupportResp
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From

/**
 * The value-added services of a site, read before its devices are transferred: [onChecked] hears
 * whether the attendance service is open (the transfer is then refused). A failed read shows the
 * generic failure toast.
 */
class SupportCheckCallback(
    private val presenter: ServiceProviderDetailPresenter,
    private val onChecked: (Boolean) -> Unit
) : AsyncListener<IncrementSupportResp, YSNetSDKException>() {

    override fun onError(error: YSNetSDKException) {
        super.onError(error)
        presenter.view.dismissWaitingDialog()
        presenter.view.onErrorCode("")
    }

    override fun onResult(resp: IncrementSupportResp?, from: From) {
        presenter.view.dismissWaitingDialog()
        val attendanceOpen = resp?.getData()?.any { it.getOpenStatus() && it.getServiceName() == SERVICE_ATTENDANCE } == true
        onChecked(attendanceOpen)
    }

    private companion object {
        /** The attendance service's code (the same number as the attendance policy type). */
        const val SERVICE_ATTENDANCE = 4
    }
}

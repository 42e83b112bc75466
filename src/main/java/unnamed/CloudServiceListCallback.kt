/*
 * Hands each received list to the presenter's view unchanged, null entries included, for display.
 */
package unnamed

import com.hikvision.hikconnect.convergence.page.main.CloudServicePresenter

class CloudServiceListCallback (private val presenter: CloudServicePresenter) : Function1<List<CloudAlarm?>, Unit> {
    override fun invoke(p1: List<CloudAlarm?>) {
        presenter.view.showCloudServices(p1)
    }

}

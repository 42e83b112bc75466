/*
 * No-argument callback that calls onCheckedChanged on the message detail activity it holds.
 */
package unnamed

import com.hikvision.hikconnect.convergence.page.detail.SaasMsgDetailActivity

class SaasMsgDetailCheckedAction(private val activity: SaasMsgDetailActivity): Function0<Unit> {
    override fun invoke() {
        activity.onCheckedChanged()
    }
}

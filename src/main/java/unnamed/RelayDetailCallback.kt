/*
 * Receives the relay read: on success it refills the shared relay list and shows it, on error it
 * shows the failure layout, closing the waiting dialog either way.
 */
package unnamed

import com.hikvision.hikconnect.devicesetting.relay.RelayOutputConfigPresenter
import com.hikvision.hikconnect.network.restful.exception.YSNetSDKException
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.From
import kotlin.jvm.internal.Ref

/** The relays read from the device: kept in [relayList] and shown; a failure shows the retry layout. */
class RelayDetailCallback(
    private val presenter: RelayOutputConfigPresenter,
    private val relayList: Ref.ObjectRef<ArrayList<RelayItem>>
) : AsyncListener<List<RelayItem>, YSNetSDKException>() {

    override fun onResult(result: List<RelayItem>?, from: From) {
        presenter.view.dismissWaitingDialog()
        // Cleared first so a repeated read replaces the relays; a null result leaves the list
        // empty.
        relayList.element.clear()
        result?.let { relayList.element.addAll(it) }
        presenter.view.showRelayList(relayList.element)
    }

    override fun onError(error: YSNetSDKException?) {
        presenter.view.dismissWaitingDialog()
        presenter.view.showDetailFailed()
    }
}

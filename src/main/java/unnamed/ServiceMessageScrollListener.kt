/*
 * Forwards each vertical scroll delta to the service message fragment together with its filter
 * layout view.
 */
package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.hikvision.hikconnect.msg.page.service.ServiceMessageListFragment

class ServiceMessageScrollListener(
    private val fragment: ServiceMessageListFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Throws if the fragment has no view or the filter layout is absent while the list
        // scrolls.
        fragment.onListScrolled(
            dy,
            fragment.view?.findViewById<View>(R.id.layout_msg_saas_service_filter)!!
        )
    }
}

/*
 * Hosts a CloudServiceFragment inside a bare FrameLayout whose id is generated once and saved with
 * the instance state. After recreation, the restored child fragment therefore finds a container
 * with the same id.
 */
package com.hikvision.hikconnect.convergence.page.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/** The SaaS tab (OldConvergencePageService.getSaasFragment): it holds the cloud service page. */
class CloudServiceShellFragment : Fragment() {

    private var containerId = View.NO_ID

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The id is taken from this instance first, then from the saved state. A new one is
        // generated only when neither has one, which keeps it stable across view and process
        // recreation.
        if (containerId == View.NO_ID) {
            containerId = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID) ?: View.NO_ID
        }
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId()
        }
        return FrameLayout(inflater.context).apply { id = containerId }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    private companion object {
        const val KEY_CONTAINER_ID = "cloud_service_shell_container_id"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child is added only on a fresh start. After recreation, the child fragment manager
        // restores it into the container with the saved id, so adding again would stack a second
        // copy.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(view.id, CloudServiceFragment()).commit()
        }
    }
}

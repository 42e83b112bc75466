/*
 * Inflates the portrait title layout and keeps its title current. The title is refreshed when the
 * view is created, on each device change, and whenever any ListenerComponent in the host reports a
 * state change through the listener installed here.
 */
package com.hikvision.hikconnect.liveplay.ring.component.title.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import unnamed.CameraInfo2
import unnamed.ListenerComponent
import unnamed.R

class RingTitlePortraitFragment : BaseRingTitleFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle(getView()?.findViewById<TextView>(R.id.title_tv)!!)
        host?.components?.forEach {
            when (it) {
                is ListenerComponent -> {
                    // The assignment replaces any stateListener already set on that component;
                    // inside the lambda, `this` is this fragment.
                    it.stateListener = ListenerComponent.ComponentStateListener {
                        refreshTitle(this)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflater = inflater.inflate(R.layout.ring_title_portrait_layout, container, false)
        return inflater
    }

    companion object {
        /**
         * Used by the component state listeners; it throws if the fragment's view or title_tv is
         * absent when a listener fires.
         */
        fun refreshTitle(fragment: RingTitlePortraitFragment) {
            fragment.updateTitle(fragment.getView()?.findViewById<TextView>(R.id.title_tv)!!)
        }
    }

    override fun onDeviceChanged(
        oldCameraInfo: CameraInfo2?,
        cameraInfo2: CameraInfo2?
    ) {
        updateTitle(getView()?.findViewById<TextView>(R.id.title_tv)!!)
    }
}

/*
 * Inflates the landscape title layout and fills its title_tv when the view is created and again on
 * each device change reported by the host.
 */
package com.hikvision.hikconnect.liveplay.ring.component.title.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import unnamed.CameraInfo2
import unnamed.R

class RingTitleLandFragment : BaseRingTitleFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflater = inflater.inflate(R.layout.ring_title_land_layout, container, false)
        return inflater
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The `!!` requires the inflated layout to contain title_tv.
        updateTitle(getView()?.findViewById<TextView>(R.id.title_tv)!!)
    }
    override fun onDeviceChanged(
        oldCameraInfo: CameraInfo2?,
        cameraInfo2: CameraInfo2?
    ) {
        // getView() is null before onCreateView and after the view is destroyed, so a callback at
        // those times throws.
        updateTitle(getView()?.findViewById<TextView>(R.id.title_tv)!!)
    }
}

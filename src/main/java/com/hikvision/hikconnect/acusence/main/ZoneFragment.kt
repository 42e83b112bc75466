package com.hikvision.hikconnect.acusence.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.acusence.widget.ActionSheetListDialog
import unnamed.AcuSenceGlobals
import unnamed.R
import unnamed.ZoneAdapter

/**
 * The channel page of the AcuSense main screen: the partition shown (its title opens the partition
 * picker: all, then the enabled partitions, as the screen lists them) and its channels.
 */
class ZoneFragment : Fragment() {

    var rvZonesOrCameras: ZoneAdapter? = null
    var rvChannels: RecyclerView? = null
    var subsysNameView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_acusence_zone_p03, container, false)
        rvChannels = root.findViewById<RecyclerView>(R.id.rv_channels).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = rvZonesOrCameras
        }
        subsysNameView = root.findViewById<TextView>(R.id.tv_subsys_title).apply {
            setText(R.string.axiom_AllPartition)
            setOnClickListener { showPartitionPicker() }
        }
        return root
    }

    private fun showPartitionPicker() {
        val activity = activity as? AcuSenceMainActivity ?: return
        val names = listOf(getString(R.string.axiom_AllPartition)) +
            AcuSenceGlobals.subsystems.filter { it.enabled }.map { it.name ?: getString(R.string.subsystem_name_format, it.id) }
        ActionSheetListDialog(activity, names, activity).show()
    }

    companion object {
        /** A channel row only shows the channel's state: a click on it opens nothing. */
        @JvmStatic
        fun onZoneItemClick(fr: ZoneFragment, adapter: ZoneAdapter, view: View, position: Int) = Unit
    }
}

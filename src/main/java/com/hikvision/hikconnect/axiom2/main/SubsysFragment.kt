/*
 * Builds the area page's header and footer in onCreate, before the page has any views, and wires
 * their buttons to the hosting main screen. The select-mode button asks the screen for the mode
 * opposite to the held one, and the screen passes that on to the pager adapter. The four footer
 * buttons hand OP_AWAY, OP_STAY, OP_DISARM or OP_CLEAR_ALARM to operateSubsystems, which acts on
 * the picked ids in select mode and on all areas otherwise. The list is bound in onViewCreated
 * before the base page asks the screen to fill it.
 */
package com.hikvision.hikconnect.axiom2.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.R
import unnamed.SubsysAdapter

/**
 * The subsystems (areas) page of the panel's main screen: the area cards; the header turns select
 * mode on and off (with "select all" while it is on), the footer arms, disarms or clears the alarm of
 * the picked areas (select mode) or of all of them.
 */
class SubsysFragment : BaseMainFragment() {

    var subsysAdapter: SubsysAdapter? = null
    var recyclerView: RecyclerView? = null
    lateinit var headerView: View
    lateinit var footerView: View
    var addIcon: ImageView? = null
    var selectAllText: TextView? = null
    var selectMode = false
    var allSelected = false
    var showAnim: Animation? = null
    var hideAnim: Animation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        headerView = layoutInflater.inflate(R.layout.header_axiom2_main_subsys_p03, null)
        footerView = layoutInflater.inflate(R.layout.footer_axiom2_main_subsys_p03, null)
        addIcon = headerView.findViewById(R.id.iv_add_subsys)
        selectAllText = headerView.findViewById(R.id.tv_select_all)
        showAnim = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in)
        hideAnim = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_out)

        headerView.findViewById<View>(R.id.tv_select_mode).setOnClickListener {
            host?.setSelectMode(!selectMode)
        }
        // Select all flips allSelected, writes it into every card the adapter holds and redraws
        // the whole list. For example, with three cards and one picked, the first tap picks all
        // three and the next tap clears all three.
        selectAllText?.setOnClickListener {
            allSelected = !allSelected
            subsysAdapter?.data?.forEach { it.selected = allSelected }
            subsysAdapter?.notifyDataSetChanged()
            selectAllText?.isSelected = allSelected
        }
        footerView.findViewById<View>(R.id.tv_away_arm).setOnClickListener { host?.operateSubsystems(Axiom2MainActivity.OP_AWAY) }
        footerView.findViewById<View>(R.id.tv_stay_arm).setOnClickListener { host?.operateSubsystems(Axiom2MainActivity.OP_STAY) }
        footerView.findViewById<View>(R.id.tv_disarm).setOnClickListener { host?.operateSubsystems(Axiom2MainActivity.OP_DISARM) }
        footerView.findViewById<View>(R.id.tv_clear_alarm).setOnClickListener { host?.operateSubsystems(Axiom2MainActivity.OP_CLEAR_ALARM) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_axiom2_main_list_p03, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = subsysAdapter
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Only the list reference is dropped when the view goes: the header, footer, animations and
     * adapter were made in onCreate and outlive the view.
     */
    override fun onDestroyView() {
        recyclerView = null
        super.onDestroyView()
    }
}

package com.hikvision.hikconnect.acusence.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.acusence.constant.ArmWay
import kotlinx.android.synthetic.main.activity_acusence_main.view_pager
import unnamed.R
import unnamed.SubsysAdapter2
import unnamed.SubsysData

/** The partition page of the AcuSense main screen: one row per partition, with its arm / disarm buttons. */
class SubsysFragment : Fragment() {

    var rvSubsystems: SubsysAdapter2? = null
    var rvSubsys: RecyclerView? = null
    var ctrlSubsys: View? = null

    /** A click on a partition's arm or disarm button (the button's tag is the partition). */
    var onClick: View.OnClickListener? = View.OnClickListener { v ->
        val activity = activity as? AcuSenceMainActivity ?: return@OnClickListener
        val info = v.tag as? SubsysData ?: return@OnClickListener
        activity.presenter.targetSubsysId = info.id
        if (v.id == R.id.btn_subsys_arm) {
            activity.presenter.armSubsys(ArmWay.AWAY)
        } else {
            activity.presenter.disarmAll()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_acusence_subsys_p03, container, false)
        rvSubsys = root.findViewById<RecyclerView>(R.id.rv_subsys).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = rvSubsystems
        }
        ctrlSubsys = root.findViewById(R.id.ctrl_subsys)
        return root
    }

    companion object {
        /**
         * A partition row shows the channels of that partition (the screen's partition choices have
         * "all" first, so the row's choice is one further).
         */
        @JvmStatic
        fun onSubsysItemClick(fr: SubsysFragment, adapter: SubsysAdapter2, view: View, position: Int) {
            val activity = fr.activity as? AcuSenceMainActivity ?: return
            activity.onSubsysSelected(position + 1)
            activity.switchTab(1)
            activity.view_pager.currentItem = 1
        }
    }
}

/*
 * Lists the older panel's subsystems by id: onCreate makes a ListView its content, then has a new
 * ArmProcessPresenter push the cached subsystem list into showSubsystems at once.
 */
package com.hikvision.hikconnect.alarmhost.axiom.view

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.hikvision.hikconnect.alarmhost.axiom.main.ArmProcessPresenter
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.SubSysStatusResp
import unnamed.R

/** The older panel's arm screen: lists the subsystems in use by id. */
class ArmProcessActivity : BaseAxiomActivity(), ArmProcessContract.View {

    private lateinit var listView: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listView = ListView(this)
        setContentView(listView)
        // listView must already be set, since the presenter calls showSubsystems right away after
        // dismissing the waiting dialog; the presenter itself is not kept.
        ArmProcessPresenter(this).updateSubsystemStatus(false)
    }

    override fun showSubsystems(list: List<SubSysStatusResp>) {
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, list.map { it.id.toString() })
    }

    override fun showLoadFailed() {
        showToast(R.string.hc_public_operational_fail)
    }
}

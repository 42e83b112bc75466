package com.hikvision.hikconnect.account.area

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.sdk.restful.bean.resp.AreaItem

/** The account's region list: the server's areas by name. */
class AreaSelectionActivity : BaseActivity(), AreaSelectionContract.View {

    private lateinit var listView: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listView = ListView(this)
        setContentView(listView)
        AreaSelectionPresenter(this).getAreaList()
    }

    override fun showAreaList(areaList: List<*>) {
        val names = areaList.filterIsInstance<AreaItem>().map { it.name ?: "" }
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
    }
}

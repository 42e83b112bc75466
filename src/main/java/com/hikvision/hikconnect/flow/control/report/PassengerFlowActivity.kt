/*
 * The presenter answers through the PassengerFlowView callbacks. Each callback keeps alarms, the
 * adapter and the state text in step, and all of them clear the loading flag. onCreate requests
 * the first page with load(true) once the list and presenter exist, and later pages come only from
 * the scroll listener. A refresh result resets the list and paging, while an empty first page or a
 * last page sets noMore.
 */
package com.hikvision.hikconnect.flow.control.report

import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.hikvision.hikconnect.library.view.TitleBar
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.model.hikconvergence.SaasPassengerFlowListResp
import unnamed.PassengerFlowView
import unnamed.R

/**
 * The passenger-flow analysis: the people-counting alarms of the installer service, one row per alarm with
 * the site it came from, loaded page by page by [PassengerFlowPresenter] (the next page when the list is
 * scrolled to its end).
 */
class PassengerFlowActivity : BaseActivity(), PassengerFlowView {

    /**
     * Every alarm loaded since the last refresh; the adapter's rows are rebuilt from this list
     * each time a page arrives.
     */
    val alarms = ArrayList<SaasPassengerFlowListResp.AlarmList>()
    private lateinit var presenter: PassengerFlowPresenter
    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var stateText: TextView
    /**
     * loading blocks a second request while one is pending; noMore stops paging once the presenter
     * reports the last page or an empty first page.
     */
    private var loading = false
    private var noMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passenger_flow)
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.passenger_flow_analysis)
            addBackButton()
        }
        stateText = findViewById(R.id.passenger_flow_state)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        val list = findViewById<ListView>(R.id.passenger_flow_list)
        list.adapter = adapter
        list.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                // Asks for the next page only when scrolling stops with the last row visible, no
                // request pending, more pages left and at least one row shown, so an empty list
                // never pages.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                    view.lastVisiblePosition >= adapter.count - 1 && !loading && !noMore && adapter.count > 0
                ) {
                    load(false)
                }
            }

            override fun onScroll(view: AbsListView, first: Int, visible: Int, total: Int) {}
        })
        presenter = PassengerFlowPresenter(this)
        load(true)
    }

    private fun load(refresh: Boolean) {
        // Set before the request so that a scroll stop while it runs cannot start another.
        loading = true
        presenter.getPassengerFlowAlarmList(refresh)
    }

    /**
     * A refresh replaces the list and allows paging again, then reuses showMoreList to fill the
     * rows.
     */
    override fun showRefreshList(list: ArrayList<SaasPassengerFlowListResp.AlarmList>) {
        alarms.clear()
        noMore = false
        showMoreList(list)
    }

    override fun showMoreList(list: ArrayList<SaasPassengerFlowListResp.AlarmList>) {
        loading = false
        alarms.addAll(list)
        adapter.clear()
        // Each row shows the site name, or the site id when the name is null.
        adapter.addAll(alarms.map { it.siteName ?: it.siteId })
        stateText.visibility = View.GONE
    }

    override fun showRefreshEmpty() {
        loading = false
        noMore = true
        alarms.clear()
        adapter.clear()
        stateText.setText(R.string.passenger_flow_no_alarm)
        stateText.visibility = View.VISIBLE
    }

    override fun showNoMoreData() {
        loading = false
        noMore = true
    }

    /**
     * noMore is left as it was, so a later scroll to the end retries; the full-screen message is
     * used only when no alarm is shown.
     */
    override fun showLoadFailed() {
        loading = false
        if (alarms.isEmpty()) {
            stateText.setText(R.string.load_fail)
            stateText.visibility = View.VISIBLE
        } else {
            showToast(R.string.load_fail)
        }
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}

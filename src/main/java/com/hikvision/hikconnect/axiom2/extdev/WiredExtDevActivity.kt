/*
 * Lists the wired devices mounted on one module of the panel. onCreate reads the mounting number
 * and module kind from the intent, builds a WiredExtDevPresenter with the activity as its view,
 * and sets up a pull-to-refresh list whose refresh listener holds the activity. onCreate ends by
 * putting the list into its refreshing state. The presenter answers through showDeviceList,
 * hideLoading or showLoadError, and the last two both end the pull state. When the screen is
 * destroyed, the presenter's disposables are disposed first and then the presenter itself.
 */
package com.hikvision.hikconnect.axiom2.extdev

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.main.model.DeviceInfo
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import com.hikvision.hikconnect.library.view.pulltorefresh.PullToRefreshRecyclerView
import unnamed.R
import unnamed.WiredExtDevRefreshLambda

/**
 * The wired devices (zones, then outputs) mounted on one module of the panel: the module's kind
 * (EXTRA_DEV_TYPE, an ExtDevType type name) and number (EXTRA_MOUNTING_NO). The list loads when the
 * screen opens and again on each pull.
 */
class WiredExtDevActivity : BaseActivity(), WiredExtDevContract.View {

    /**
     * Defaults to 0 when the intent has no mounting number; both this and devType are public, so
     * they can be read from outside the activity.
     */
    var mountingNo = 0
    var devType: String? = null
    /**
     * Nullable because it is only set in onCreate; presenterOf in the companion returns it, giving
     * null before then.
     */
    internal var presenter: WiredExtDevPresenter? = null
    private lateinit var refreshView: PullToRefreshRecyclerView
    private val adapter = DeviceAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wired_ext_dev_axiom2_component)
        mountingNo = intent.getIntExtra(EXTRA_MOUNTING_NO, 0)
        devType = intent.getStringExtra(EXTRA_DEV_TYPE)
        presenter = WiredExtDevPresenter(this, this)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.addBackButton()
        titleBar.setTitle(intent.getStringExtra(EXTRA_DEV_NAME))
        refreshView = findViewById(R.id.refresh_list)
        refreshView.refreshableView.layoutManager = LinearLayoutManager(this)
        refreshView.refreshableView.adapter = adapter
        // The listener gets the activity itself rather than the presenter.
        refreshView.setOnRefreshListener(WiredExtDevRefreshLambda(this))
        // The refreshing state stays on until the presenter calls hideLoading or showLoadError.
        refreshView.setRefreshing(true)
    }

    override fun showDeviceList(list: List<DeviceInfo>) {
        // Copies the list, so later changes to the caller's list don't reach the adapter;
        // notifyDataSetChanged then rebinds every row.
        adapter.items = ArrayList(list)
        adapter.notifyDataSetChanged()
    }

    override fun hideLoading() {
        refreshView.onRefreshComplete()
    }

    override fun showLoadError() {
        refreshView.onRefreshComplete()
    }

    override fun onDestroy() {
        // Both calls are null-safe, so a screen destroyed before onCreate set the presenter skips
        // them.
        presenter?.disposables?.dispose()
        presenter?.onDestroy()
        super.onDestroy()
    }

    private class DeviceAdapter : RecyclerView.Adapter<DeviceAdapter.Holder>() {
        var items: List<DeviceInfo> = emptyList()

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.tv_name)
            val status: TextView = view.findViewById(R.id.tv_status)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_wired_ext_dev_axiom2_component, parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            val context = holder.itemView.context
            // Elvis binds looser than +, so a nameless device gets the whole "type name + space +
            // id" text; a type string "Zone" with id 3 gives "Zone 3".
            holder.name.text = item.name ?: context.getString(item.typeEnum.nameResId) + " " + item.id
            // Null parts are dropped: status "normal" with no subsystem shows "normal", and when
            // both are null the text is empty.
            holder.status.text = listOfNotNull(item.status, item.subSysName).joinToString(" · ")
        }
    }

    companion object {
        const val EXTRA_MOUNTING_NO = "mounting_no_key"
        const val EXTRA_DEV_TYPE = "ext_dev_type_key"
        /**
         * The same key as the one read by NamedExtDevSettingActivity and written by
         * extDevSettingIntent.
         */
        const val EXTRA_DEV_NAME = "dev_name_key"

        internal fun presenterOf(activity: WiredExtDevActivity): WiredExtDevPresenter? = activity.presenter
    }
}

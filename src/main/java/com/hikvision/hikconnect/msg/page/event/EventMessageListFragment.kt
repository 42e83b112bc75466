package com.hikvision.hikconnect.msg.page.event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.msg.base.BaseMessageAdapter
import unnamed.EventListScrollListener
import unnamed.R

/**
 * The event (alarm) message list of the message tab: a filter bar over the alarm logs. A tap reads the log
 * and opens its detail (/msg/detail), a long press deletes it; scrolling down hides the filter bar.
 */
class EventMessageListFragment : Fragment() {

    var adapter: BaseMessageAdapter? = null
        private set
    var presenter: EventMessageListPresenter? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_event_message_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = EventMessageListPresenter(this)
        adapter = BaseMessageAdapter(mutableListOf()).apply {
            // The same read and delete as EventMessageClickListener, whose click logging waits on CommonHelpers.
            listener = object : BaseMessageAdapter.OnMessageItemListener {
                override fun onItemClick(view: View, position: Int) {
                    openDetail(dataList?.get(position) as AlarmLogInfoEx?)
                }

                override fun onItemRead(position: Int) {
                    val item = dataList?.get(position) as AlarmLogInfoEx?
                    if (item != null) presenter?.readAlarmLogs(item.alarmLogId)
                }

                override fun onItemDelete(view: View, position: Int) {
                    val item = dataList?.get(position) as AlarmLogInfoEx?
                    if (item != null) deleteAlarmLogs(arrayOf(item.alarmLogId))
                }
            }
        }
        val list = view.findViewById<RecyclerView>(R.id.rv_event_message_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        list.addOnScrollListener(EventListScrollListener(this))
        presenter!!.loadAlarmLogs()
    }

    fun showAlarmLogs(logs: List<AlarmLogInfoEx>) {
        val adapter = adapter ?: return
        adapter.dataList = logs.toMutableList()
        adapter.notifyDataSetChanged()
        view?.findViewById<View>(R.id.no_message)?.visibility = if (logs.isEmpty()) View.VISIBLE else View.GONE
    }

    fun onAlarmLogRead(alarmLogId: String) {
        val index = adapter?.dataList?.indexOfFirst { (it as AlarmLogInfoEx?)?.alarmLogId == alarmLogId } ?: -1
        if (index >= 0) adapter?.notifyItemChanged(index)
    }

    fun deleteAlarmLogs(alarmLogIds: Array<String>) {
        presenter?.deleteAlarmLogs(alarmLogIds)
    }

    /** Scrolling down hides the filter bar, scrolling up shows it again. */
    fun onListScrolled(dy: Int, filterView: View) {
        if (dy > 0 && filterView.visibility == View.VISIBLE) {
            filterView.visibility = View.GONE
        } else if (dy < 0 && filterView.visibility != View.VISIBLE) {
            filterView.visibility = View.VISIBLE
        }
    }

    private fun openDetail(log: AlarmLogInfoEx?) {
        if (log == null) return
        ARouter.getInstance().build("/msg/detail")
            .withInt("com.hikvision.hikconnect.EXTRA_FLAG", 2)
            .withParcelable("com.hikvision.hikconnect.EXTRA_ALARM_INFO", log)
            .navigation(requireContext())
    }
}

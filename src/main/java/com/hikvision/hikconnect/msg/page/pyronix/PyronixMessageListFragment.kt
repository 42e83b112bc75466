/*
 * Shows the phone's Pyronix messages in a list and sends row actions to the presenter.
 * onViewCreated creates the presenter, wires the row listener and asks for page 1. The presenter
 * answers through the MessageView callbacks: showMessages fills the adapter, and onMessagesRead
 * and onMessagesDeleted update rows that are already shown. Each row action reads the row's
 * alarmLogId, so every action needs a row that is an AlarmLogInfoEx.
 */
package com.hikvision.hikconnect.msg.page.pyronix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import com.hikvision.hikconnect.msg.api.model.PyroMsgInfo
import com.hikvision.hikconnect.msg.base.BaseMessageAdapter
import com.hikvision.hikconnect.msg.detail.event.MessageDetailActivity
import unnamed.MessageView

/**
 * The Pyronix message list of the message tab, loaded by PyronixMessageListPresenter (the panel cloud's
 * messages kept on the phone). A tap marks the message read and opens its detail as a Pyronix message; a long
 * press deletes it on the server, then on the phone.
 */
class PyronixMessageListFragment : Fragment(), MessageView<PyroMsgInfo> {

    /**
     * Null until onViewCreated runs; a new presenter is made each time the view is recreated.
     */
    var presenter: PyronixMessageListPresenter? = null
        private set
    /**
     * Starts empty; showMessages replaces its dataList, and the read and delete callbacks edit
     * that list in place.
     */
    private val adapter = BaseMessageAdapter(mutableListOf())

    /**
     * requireContext throws if the fragment is not attached, so this is only valid between attach
     * and detach.
     */
    override val currentContext: Context
        get() = requireContext()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pyronix_message_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The local val shadows the nullable property, so the listeners below hold a non-null
        // presenter.
        val presenter = PyronixMessageListPresenter(this).also { presenter = it }
        adapter.listener = object : BaseMessageAdapter.OnMessageItemListener {
            override fun onItemClick(view: View, position: Int) {
                // A null row returns without acting; a row of another type fails the cast.
                val log = adapter.dataList?.get(position) as AlarmLogInfoEx? ?: return
                MessageDetailActivity.start(requireContext(), 2, true, log)
            }

            override fun onItemRead(position: Int) {
                val log = adapter.dataList?.get(position) as AlarmLogInfoEx? ?: return
                // The answer comes back through onMessagesRead.
                presenter.markAsRead(false, log.alarmLogId)
            }

            override fun onItemDelete(view: View, position: Int) {
                val log = adapter.dataList?.get(position) as AlarmLogInfoEx? ?: return
                // The answer comes back through onMessagesDeleted, which removes the row.
                presenter.deleteMessage(log.alarmLogId)
            }
        }
        val list = view.findViewById<RecyclerView>(R.id.rv_pyronix_message_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        presenter.loadPage(1)
    }

    override fun showWaitingDialog() {}

    override fun dismissWaitingDialog() {}

    override fun showToast(resId: Int) {
        Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).show()
    }

    /**
     * Every call replaces the whole list, whatever pageNo and hasMore are; each PyroMsgInfo
     * becomes a row through convertAlarmInfo.
     */
    override fun showMessages(list: List<PyroMsgInfo>, pageNo: Int, hasMore: Boolean) {
        adapter.dataList = list.map { it.convertAlarmInfo() }.toMutableList()
        adapter.notifyDataSetChanged()
        view?.findViewById<View>(R.id.no_message)?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * No ids means every row; for ids "a", only the row with alarmLogId "a" gets checkState 1. The
     * success flag is not read.
     */
    override fun onMessagesRead(success: Boolean, vararg ids: String) {
        adapter.dataList?.forEachIndexed { index, item ->
            val log = item as AlarmLogInfoEx?
            if (log != null && (ids.isEmpty() || log.alarmLogId in ids)) {
                log.checkState = 1
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun onMessagesDeleted(success: Boolean, vararg ids: String) {
        // Null rows give a null id, which is never in ids, so they stay; the empty placeholder
        // follows the item count that remains.
        adapter.dataList?.removeAll { (it as AlarmLogInfoEx?)?.alarmLogId in ids }
        adapter.notifyDataSetChanged()
        view?.findViewById<View>(R.id.no_message)?.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }
}

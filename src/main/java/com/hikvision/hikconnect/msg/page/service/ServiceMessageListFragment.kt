package com.hikvision.hikconnect.msg.page.service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.msg.api.IMsgTempApi
import com.hikvision.hikconnect.msg.api.model.SaasMessageInfo
import com.hikvision.hikconnect.routertemp.api.constant.PushStatus
import unnamed.R
import unnamed.ServiceMessagePresenter
import unnamed.ServiceMessageScrollListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The service (SaaS trust) message list of the message tab: a filter bar over the messages, an unread
 * banner, pull to refresh / load more (ServiceMessageRefreshListener); scrolling down hides the filter bar.
 * Each row shows the sending company, the site and the time, marked while the message waits for an answer;
 * a tap opens the message (IMsgTempApi.showSaasMessage; a changed batch share IMsgTempApi.handleSaasMessage).
 */
class ServiceMessageListFragment : Fragment() {

    val servicePresenter = ServiceMessagePresenter(this)

    /** Whether the filter bar picks which messages are listed. */
    var isFilterMode = false

    val msgTempApi: IMsgTempApi?
        get() = ARouter.getInstance().navigation(IMsgTempApi::class.java)

    /** The messages listed so far. */
    val messages: MutableList<SaasMessageInfo> = ArrayList()

    private val adapter = MessageRowAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_service_message_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rv_service_message_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        list.addOnScrollListener(ServiceMessageScrollListener(this))
        servicePresenter.loadMessages(isFilterMode, 0)
    }

    /** A loaded page: [reset] replaces the list, otherwise the page is appended. */
    fun showMessages(rows: List<SaasMessageInfo>, reset: Boolean, total: Int) {
        if (reset) messages.clear()
        messages.addAll(rows)
        adapter.notifyDataSetChanged()
        view?.findViewById<View>(R.id.no_message)?.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
    }

    fun onMessagesFailed(e: Throwable) {
        view?.findViewById<View>(R.id.no_message)?.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Scrolling down hides the filter bar, scrolling up shows it again. */
    fun onListScrolled(dy: Int, filterView: View) {
        if (dy > 0 && filterView.visibility == View.VISIBLE) {
            filterView.visibility = View.GONE
        } else if (dy < 0 && filterView.visibility != View.VISIBLE) {
            filterView.visibility = View.VISIBLE
        }
    }

    private inner class MessageRowAdapter : RecyclerView.Adapter<MessageRowAdapter.Row>() {

        inner class Row(view: View) : RecyclerView.ViewHolder(view) {
            val nameView: TextView = view.findViewById(R.id.tv_message_name)
            val siteView: TextView = view.findViewById(R.id.tv_message_device)
            val timeView: TextView = view.findViewById(R.id.tv_message_time)
            val unreadView: View = view.findViewById(R.id.iv_message_unread)
        }

        override fun getItemCount(): Int = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
            Row(LayoutInflater.from(parent.context).inflate(R.layout.item_message_list, parent, false))

        override fun onBindViewHolder(holder: Row, position: Int) {
            val info = messages[position]
            holder.nameView.text = info.companyName ?: ""
            holder.siteView.text = info.groupName ?: ""
            holder.timeView.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(info.createTime))
            // consumed 0: not answered yet
            holder.unreadView.visibility = if (info.consumed == 0) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener {
                // a changed batch share has its own page (IMsgTempApi.handleSaasMessage)
                if (info.pushStatus == PushStatus.BATCH_SHARE_CHANGED.type) {
                    msgTempApi?.handleSaasMessage(requireContext(), info)
                } else {
                    msgTempApi?.showSaasMessage(requireContext(), info)
                }
            }
        }
    }
}

package com.hikvision.hikconnect.msg.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.msg.api.model.AlarmLogInfoEx
import unnamed.R

/**
 * The rows of a message list: name, device and time of each entry of dataList, unread ones marked. A tap
 * reads the entry and reports the click, a long press asks to delete it.
 */
open class BaseMessageAdapter(var dataList: MutableList<Any?>? = null) :
    RecyclerView.Adapter<BaseMessageAdapter.MessageViewHolder>() {

    var listener: OnMessageItemListener? = null

    interface OnMessageItemListener {
        fun onItemClick(view: View, position: Int)
        fun onItemRead(position: Int)
        fun onItemDelete(view: View, position: Int)
    }

    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.tv_message_name)
        val deviceView: TextView = view.findViewById(R.id.tv_message_device)
        val timeView: TextView = view.findViewById(R.id.tv_message_time)
        val unreadView: View = view.findViewById(R.id.iv_message_unread)
    }

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder =
        MessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_list, parent, false))

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val item = dataList?.get(position) as AlarmLogInfoEx?
        holder.nameView.text = item?.alarmName ?: ""
        holder.deviceView.text = item?.deviceName ?: item?.deviceSerial ?: ""
        holder.timeView.text = item?.alarmStartTime ?: ""
        // checkState 0 is unread
        holder.unreadView.visibility = if (item != null && item.checkState == 0) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener { view ->
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            listener?.onItemRead(pos)
            listener?.onItemClick(view, pos)
        }
        holder.itemView.setOnLongClickListener { view ->
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) listener?.onItemDelete(view, pos)
            true
        }
    }
}

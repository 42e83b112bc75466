/*
 * Binds a list of per-channel configuration results, showing each channel's name and a success or
 * failure label. Each row is inflated from one XML layout and filled in onBindItemView from the
 * model at that position.
 */
package com.hikvision.hikconnect.audioprocess.widget

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.hikvision.hikconnect.base.frame.listfragment.BaseRecycleViewAdapter

import unnamed.CommonUtils
import unnamed.R

class AudioConfigResultAdapter: BaseRecycleViewAdapter<CustomAudioConfigResultModel>() {

    override fun onBindItemView(holder: BaseRecycleViewAdapter.ItemViewHolder, position: Int, viewType: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_custom_audio_config_result_channel_name).text = data[position].channelName
        // Only the exact string "1" counts as success and gets the grey label. Any other value,
        // including null or "0", shows the failure text in red.
        if (data[position].status == "1") {
            holder.itemView.findViewById<TextView>(R.id.tv_custom_audio_config_result_channel_status).setText(R.string.configuration_success)
            holder.itemView.findViewById<TextView>(R.id.tv_custom_audio_config_result_channel_status).setTextColor(Color.parseColor("#969696"))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_custom_audio_config_result_channel_status).setText(R.string.configuration_failed)
            holder.itemView.findViewById<TextView>(R.id.tv_custom_audio_config_result_channel_status).setTextColor(Color.parseColor("#FF5353"))
        }
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself, and attaching it
     * here would throw.
     */
    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        // 加载列表项的 XML 布局
        return CommonUtils.layoutInflaterOf(parent, "parent").inflate(R.layout.item_audio_config_result, parent, false)
    }
}

/*
 * Binds MsgDetailExpandItem rows into a two-text layout, putting each item's left and right text
 * into the matching TextViews. When isLightMode is set, both texts also get the light-mode font
 * colour; otherwise they keep the colour from the layout.
 */
package com.hikvision.hikconnect.msg.detail.base

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hikvision.hikconnect.base.frame.listfragment.BaseRecycleViewAdapter
import unnamed.CommonHelpers
import unnamed.MsgDetailExpandItem
import unnamed.R

class MsgDetailExpandAdapter : BaseRecycleViewAdapter<MsgDetailExpandItem>() {
    
    /**
     * Read on each bind, so it should be set before rows are bound; rows bound earlier keep their
     * old colour.
     */
    @JvmField
    var isLightMode = false
    
    override fun onCreateView(parent: ViewGroup, viewType: Int): View {
        return CommonHelpers.inflaterFrom(parent, "parent")
            .inflate(R.layout.item_msg_detail_expand_info, parent, false)
    }
    
    override fun onBindView(holder: BaseRecycleViewAdapter.ViewHolder, itemViewType: Int, position: Int) {
        val item = dataList[itemViewType]
        
        val leftTV = holder.itemView.findViewById<TextView>(R.id.tv_item_msg_detail_expand_info_left)
        val rightTV = holder.itemView.findViewById<TextView>(R.id.tv_item_msg_detail_expand_info_right)
        leftTV.text = item.leftText
        rightTV.text = item.rightText
        if (isLightMode) {
            leftTV.setTextColor(leftTV.context.resources.getColor(R.color.color_event_msg_font_light_light_mode))
            rightTV.setTextColor(rightTV.context.resources.getColor(R.color.color_event_msg_font_light_light_mode))
        }
    }
}

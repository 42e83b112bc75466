/*
 * Row holder that wraps the two channel item views of one list row, each in its own
 * ChannelItemHolder.
 */
package unnamed

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

class ChannelViewHolder(view: View) : BaseViewHolder(view) {
    val channelItem1 = ChannelItemHolder(view.findViewById(R.id.base_channel_item1))
    val channelItem2 = ChannelItemHolder(view.findViewById(R.id.base_channel_item2))
}

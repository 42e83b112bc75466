package unnamed

import android.view.View

/** One channel item of a two-channel row (ChannelViewHolder). */
class ChannelItemHolder(val itemView: View)

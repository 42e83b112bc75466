/*
 * Renders a list of PcmModel audio entries as rows showing name, duration, a play-state icon and a
 * selection checkmark, and reports taps back through two callbacks. Each bind reads only the
 * item's fields, so the owner changes isPlaying or isSelected on the models and rebinds rows to
 * update the icons.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.hikvision.hikconnect.audioprocess.manage.model.PcmModel
import com.hikvision.hikconnect.base.frame.listfragment.BaseRecycleViewAdapter

class AudioConfigAdapter(
    private val clickCallback: (Int) -> Unit,
    private val selectCallback: (Int) -> Unit
) : BaseRecycleViewAdapter<PcmModel>() {

    /**
     * Tapping the row goes to selectCallback and tapping the status icon goes to clickCallback;
     * both receive the position captured at this bind, not a position looked up at tap time.
     */
    override fun onBindViewHolder(holder: BaseRecycleViewAdapter.ViewHolder, position: Int, viewType: Int) {
        val item = dataList[position]
        val itemView = holder.itemView
        val context = itemView.context

        itemView.findViewById<TextView>(R.id.tv_item_audio_config_name).text = item.name

        // A blank duration leaves the text empty instead of formatting the duration string with
        // nothing.
        if (item.duration.isBlank()) {
            itemView.findViewById<TextView>(R.id.tv_item_audio_config_duration).text = ""
        } else {
            val text = context.getString(R.string.custom_voice_duration, item.duration)
            itemView.findViewById<TextView>(R.id.tv_item_audio_config_duration).text = text
        }

        if (item.isPlaying) {
            itemView.findViewById<ImageView>(R.id.iv_item_audio_config_staus)
                .setImageResource(R.drawable.ic_custom_audio_playing)
        } else {
            itemView.findViewById<ImageView>(R.id.iv_item_audio_config_staus)
                .setImageResource(R.drawable.ic_custom_audio_init)
        }

        itemView.setOnClickListener { selectCallback(position) }
        itemView.findViewById<ImageView>(R.id.iv_item_audio_config_staus).setOnClickListener {
            clickCallback(position)
        }

        if (item.isSelected) {
            itemView.findViewById<ImageView>(R.id.iv_item_audio_config_select)
                .setImageResource(R.drawable.ic_checkmark_selected)
        } else {
            // Resource id 0 clears the image, so an unselected row shows no mark, also when its
            // view is reused from a selected row.
            itemView.findViewById<ImageView>(R.id.iv_item_audio_config_select)
                .setImageResource(0)
        }
    }

    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_audio_config, parent, false)
    }
}

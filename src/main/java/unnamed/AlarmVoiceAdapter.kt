package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.sdk.androidpn.voicenotification.NotificationTypeEnum
import com.hikvision.hikconnect.sdk.androidpn.voicenotification.VoiceNotificationConfigInfo

/** One row per notification type: its title and the sound chosen for it; a tap reports the row. */
class AlarmVoiceAdapter(
    private val configList: List<VoiceNotificationConfigInfo>,
    private val context: Context,
    private val listener: Listener
) : RecyclerView.Adapter<AlarmVoiceAdapter.Holder>() {

    interface Listener {
        fun onItemClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_alarm_voice, parent, false))

    override fun getItemCount(): Int = configList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val config = configList[position]
        val type = NotificationTypeEnum.fromType(config.type)
        holder.name.text = if (type != null) context.getString(type.resId) else config.type.toString()
        holder.voice.text = when (config.voiceType) {
            2 -> context.getString(R.string.alarm_voice_type_ringtone)
            // an imported file shows without the content prefix before its first underscore
            3 -> (config.fileName ?: "").let { it.substring(it.indexOf("_") + 1) }
            else -> context.getString(R.string.alarm_voice_type_voice)
        }
        holder.itemView.setOnClickListener { listener.onItemClick(holder.adapterPosition) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_alarm_voice_name)
        val voice: TextView = view.findViewById(R.id.tv_alarm_voice_value)
    }
}

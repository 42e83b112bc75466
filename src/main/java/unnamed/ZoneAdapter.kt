/*
 * Shows one row per ZoneInfo in the list it was given, read by position, so the list's size and
 * order are the rows' size and order. Each row's name and state text come from that zone and the
 * fragment's strings. Every bound row forwards its clicks to onItemClickListener, which stays null
 * until a caller sets it. While it is null, clicks do nothing.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.acusence.main.ZoneFragment
import com.hikvision.hikconnect.acusence.main.model.ZoneInfo

/** The channel (zone) rows of the AcuSense main screen: name, state and alarm; onItemClickListener is told a click on a row. */
class ZoneAdapter(private val list: List<ZoneInfo>, private val fragment: ZoneFragment) :
    RecyclerView.Adapter<ZoneAdapter.Holder>() {

    /**
     * Looks up both text views once when the row view is made, so binding does not search the view
     * tree again.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_zone_name)
        val state: TextView = view.findViewById(R.id.tv_zone_state)
    }

    /**
     * Gets this adapter, the clicked row view and the row's position at the time of the click.
     */
    var onItemClickListener: ((ZoneAdapter, View, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_acusence_zone_p03, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val zone = list[position]
        // A zone with no name falls back to the channel string, filled in with its channelNo.
        holder.name.text = zone.name ?: fragment.getString(R.string.p03_acusence_channel, zone.channelNo)
        // An alarm takes priority over the status text. A zone with no alarm and a null status
        // shows an empty state.
        holder.state.text = if (zone.alarm) fragment.getString(R.string.p03_acusence_alarm) else zone.status ?: ""
        // The position is read when the click happens, not captured at bind time, so a row that
        // has since moved reports where it is now. A row that has been removed reports
        // RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener { v -> onItemClickListener?.invoke(this, v, holder.adapterPosition) }
    }

    override fun getItemCount(): Int = list.size
}

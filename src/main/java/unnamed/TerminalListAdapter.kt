/*
 * Rows come straight from the public terminals list, which callers fill; the adapter raises no
 * change notices itself. A tap is passed on, with that row's terminal, to itemListener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.hikrouter.entity.TerminalList

/** The router's online terminals, one row each: name, IP and MAC address; a tap goes to [itemListener]. */
class TerminalListAdapter(private val context: Context) : RecyclerView.Adapter<TerminalListAdapter.Holder>() {

    @JvmField
    val terminals: MutableList<TerminalList.DeviceInfoListBean> = ArrayList()

    @JvmField
    var itemListener: TerminalItemListener? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.terminal_name)
        val ip: TextView = view.findViewById(R.id.terminal_ip)
        val mac: TextView = view.findViewById(R.id.terminal_mac)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_router_terminal, parent, false))

    override fun getItemCount(): Int = terminals.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val terminal = terminals[position]
        val info = terminal.deviceInfo
        // A missing deviceInfo or field shows as empty text, so a recycled row never keeps the
        // previous terminal's values.
        holder.name.text = info?.deviceName.orEmpty()
        holder.ip.text = info?.ipAddress.orEmpty()
        holder.mac.text = info?.macAddress.orEmpty()
        // itemListener is read at tap time, so a listener set after binding still gets the tap;
        // while it is null, a tap does nothing.
        holder.itemView.setOnClickListener { itemListener?.onItemClick(terminal) }
    }
}

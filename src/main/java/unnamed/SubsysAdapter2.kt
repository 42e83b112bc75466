package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The partition rows of the AcuSense main screen (the device's enabled partitions): name, arming
 * state and the row's arm / disarm buttons (their tag is the row's SubsysData). onItemClickListener is told a click on
 * a row, the listener given to setOnButtonClickListener a click on a row's button.
 */
class SubsysAdapter2(private val list: List<SubsysData>) : RecyclerView.Adapter<SubsysAdapter2.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_subsys_name)
        val state: TextView = view.findViewById(R.id.tv_subsys_state)
        val arm: Button = view.findViewById(R.id.btn_subsys_arm)
        val disarm: Button = view.findViewById(R.id.btn_subsys_disarm)
    }

    var onItemClickListener: ((SubsysAdapter2, View, Int) -> Unit)? = null

    private var buttonListener: View.OnClickListener? = null

    fun setOnButtonClickListener(listener: View.OnClickListener) {
        buttonListener = listener
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_acusence_subsys_p03, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.name.text = item.name ?: holder.itemView.context.getString(R.string.subsystem_name_format, item.id)
        holder.state.text = item.arming ?: ""
        holder.itemView.setOnClickListener { v -> onItemClickListener?.invoke(this, v, holder.adapterPosition) }
        listOf(holder.arm, holder.disarm).forEach {
            it.tag = item
            it.setOnClickListener(buttonListener)
        }
    }

    override fun getItemCount(): Int = list.size
}

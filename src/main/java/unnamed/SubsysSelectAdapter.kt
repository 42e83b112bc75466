/*
 * Lists subsystems in a RecyclerView, ticking each row's checkbox when that subsystem's id is in
 * linkedId, and reports taps to the listener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.alarmhost.axiom.model.SubsysStatusInfo

class SubsysSelectAdapter(
    private val context: Context,
    private val list: List<SubsysStatusInfo>,
    private val listener: ItemClickListener,
    private val linkedId: Set<Int>
) :
    RecyclerView.Adapter<SubsysSelectAdapter.SubsysViewHolder>() {

  private val inflater: LayoutInflater = LayoutInflater.from(context)


  override fun getItemCount(): Int {
    return list!!.size
  }

  /**
   * Forwards only the value; the view is ignored.
   */
  open fun onItemClicked(pos: Int, view: View?) {
    listener.onSubsystemClick(pos)
  }

  /**
   * The click passes the subsystem id, not the adapter position, so onItemClicked's pos and
   * onSubsystemClick both receive that id.
   */
  override fun onBindViewHolder(holder: SubsysViewHolder, pos: Int) {
    val index = list[pos]!!.id
    holder.nameText.setText(list[pos]!!.name)
    holder.checkBox.setChecked(linkedId.contains(index))
    holder.itemView.setOnClickListener { view -> onItemClicked(index, view) }
  }

  /**
   * The second parameter is the view type; every row uses the same layout.
   */
  override fun onCreateViewHolder(parent: ViewGroup, pos: Int):
      SubsysViewHolder {
    val view: View = inflater.inflate(R.layout.item_select_subsystem_list, parent, false)
    return SubsysViewHolder(view)
  }

  class SubsysViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val rootView: View = view
    val nameText: TextView = view.findViewById(R.id.tv_channel_name)
    val checkBox: CheckBox = view.findViewById(R.id.select_cb)
  }

  interface ItemClickListener {
    fun onSubsystemClick(subsysId: Int)
  }

}

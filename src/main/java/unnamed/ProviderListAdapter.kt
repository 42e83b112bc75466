/*
 * Lists service providers by name, one platform single-line row each. The adapter keeps its own
 * copy of the list, so later changes to the caller's list only show after another updateList.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.convergence.page.main.provider.ServiceProviderInfo

/** A list of service providers by name; [updateList] replaces them. */
class ProviderListAdapter : RecyclerView.Adapter<ProviderListAdapter.Holder>() {
    private val items = ArrayList<ServiceProviderInfo>()

    fun updateList(list: List<ServiceProviderInfo>) {
        items.clear()
        items.addAll(list)
        // Every row is rebound, because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = items[position].name
    }

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)
}

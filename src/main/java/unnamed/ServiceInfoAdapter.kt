/*
 * Binds a fixed list of service records to inflated rows, one row per record. Each holder looks up
 * its three text views once, and binding fills them again for every record shown.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.convergence.page.service.detail.trust.ServiceInfo

/**
 * The device rows of a service page ([serviceType] names the page's service): the device name, the
 * service provider and the alarm receiving centre; an empty company hides its line.
 */
class ServiceInfoAdapter(
    private val context: Context,
    private val serviceType: Int,
    private val items: List<ServiceInfo>
) : RecyclerView.Adapter<ServiceInfoAdapter.Holder>() {

    /**
     * Holds the views looked up when the row is inflated, so binding does no view search.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.service_device_name)
        val company: TextView = view.findViewById(R.id.service_device_company)
        val arcCompany: TextView = view.findViewById(R.id.service_device_arc_company)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.service_device_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.company.text = item.companyName
        // Visibility is set in both cases because holders are reused. Otherwise a row once shown
        // with a company would keep that line for a record without one.
        holder.company.visibility = if (item.companyName.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.arcCompany.text = item.arcCompanyName
        holder.arcCompany.visibility = if (item.arcCompanyName.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

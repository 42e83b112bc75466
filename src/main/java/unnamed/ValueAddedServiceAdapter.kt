/*
 * Row manager for value-added service entries in an expandable list: it inflates
 * value_added_service_adapter and wraps views in ServiceEntryViewHolder. On each bind it hides the
 * passenger-flow and temperature layouts and shows the next icon, without reading the data, expand
 * state or position.
 */
package unnamed

import android.content.Context
import android.view.View

import com.hikvision.hikconnect.cameralist.base.multiadapter.expandlistview.manager.ExpandListViewViewHolderManager

/**
 * 增值服务的适配
 */
class ValueAddedServiceAdapter(iValueAddeServicedListener: ValueAddedServiceListener) : ExpandListViewViewHolderManager() {
    val listener = iValueAddeServicedListener


    override fun createViewHolder(view: View) = ServiceEntryViewHolder(view)


    override fun getLayoutId(): Int = R.layout.value_added_service_adapter

    override fun bindViewHolder(viewHolder: Any, data: Any, context: Context, isExpand: Boolean, position: Int) {
        val vh = viewHolder as ServiceEntryViewHolder

        vh.passengerFlowLayout?.visibility = View.GONE
        vh.personnelTemperatureLayout?.visibility = View.GONE
        vh.nextIcon?.visibility = View.VISIBLE
    }
}

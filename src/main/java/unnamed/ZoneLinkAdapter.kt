package unnamed

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The rows of the linked-zone picker: picture, name, subsystem and the link check box; the disarm
 * linkage switch when the zone has one, and the temperature alarm switches when it has bounds.
 */
class ZoneLinkAdapter(list: MutableList<ZoneLinkItem>) :
    BaseAdapter2<ZoneLinkItem>(R.layout.item_zone_link_axiom2_component, list) {

    override fun convert(helper: BaseViewHolder, item: ZoneLinkItem?) {
        item ?: return
        helper.setImageResource(R.id.iv_icon, item.imgRes)
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_subsys, item.subSysName)
        helper.setVisible(R.id.tv_subsys, item.subSysName.isNotEmpty())
        helper.setChecked(R.id.select_cb, item.selected)
        val disarmLink = item.disarmLink
        helper.getView<View>(R.id.linkLayout).visibility = if (disarmLink == null) View.GONE else View.VISIBLE
        helper.setImageResource(R.id.linkIv, if (disarmLink == true) R.drawable.p03_switch_on else R.drawable.p03_switch_off)
        val hasTemperature = item.minValue != null || item.maxValue != null
        helper.getView<View>(R.id.temperatureLayout).visibility = if (hasTemperature) View.VISIBLE else View.GONE
        helper.setImageResource(R.id.aboveAlarmIv, if (item.tempHighLinkage == true) R.drawable.p03_switch_on else R.drawable.p03_switch_off)
        helper.setImageResource(R.id.belowAlarmIv, if (item.tempLowLinkage == true) R.drawable.p03_switch_on else R.drawable.p03_switch_off)
        helper.addOnClickListener(R.id.select_cb, R.id.linkIv, R.id.aboveAlarmIv, R.id.belowAlarmIv)
    }
}

/*
 * Lets the user pick which zones and camera channels are linked to a scenario, and returns the
 * choice to the calling screen. onCreate reads the current and allowed IDs from the launching
 * intent. It builds one list in this order: detector and transmitter zones from DeviceListHolder,
 * sorted by zone ID, then IPC channels, sorted by ID. onZoneChildClick flips flags on the shared
 * ZoneLinkItem objects in place. onConfirmClick rebuilds the ID lists and temperature configs from
 * those items and sends them back as the result under the same extra keys.
 */
package com.hikvision.hikconnect.axiom2.extdev.extset.scenario

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.constant.AccessModuleTypeEnum
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.constant.ExtDeviceModelEnum
import com.hikvision.hikconnect.axiom2.http.bean.ZoneTemperatureConfig
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.BaseAdapter2
import unnamed.DeviceListHolder
import unnamed.R
import unnamed.ZoneLinkAdapter
import unnamed.ZoneLinkItem

// 选择关联防区的页面
class SelectZoneLinkActivity : BaseActivity() {

    /**
     * Backing list for the adapter; it is the same instance, so later additions and edits show up
     * after a notify call.
     */
    lateinit var zoneList: MutableList<ZoneLinkItem>

    lateinit var adapter: ZoneLinkAdapter

    /**
     * IDs already associated on entry; onConfirmClick clears this same list and refills it with
     * the result.
     */
    lateinit var associateZones: ArrayList<Int>

    lateinit var linkChannels: ArrayList<Int>

    lateinit var disarmLinkZones: ArrayList<Int>

    lateinit var supportDisarmLinkZones: ArrayList<Int>

    /**
     * Never null after onCreate, because a missing extra becomes an empty list; the nullable type
     * only forces the ?. calls below.
     */
    var zoneTemperatureConfigs: ArrayList<ZoneTemperatureConfig>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_zone_link_axiom2_component)
        findViewById<TitleBar>(R.id.title_bar).showBack()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.axiom_linkedZones)
        findViewById<TitleBar>(R.id.title_bar)
            .addRightButton(
                R.drawable.title_confirm
            ) {
                onConfirmClick(it)
            }
        zoneList = ArrayList()
        adapter =
            ZoneLinkAdapter(
                zoneList
            )
        findViewById<RecyclerView>(R.id.zoneRv)
            .layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.zoneRv)
            .adapter = adapter
        adapter.onItemChildClickListener = { adapter, view, position ->
            onZoneChildClick(
                adapter,
                view,
                position
            )
        }
        // A missing extra falls back to an empty list, so the contains checks below never see
        // null.
        associateZones = intent.getIntegerArrayListExtra("intent_list_associate_zone") ?: ArrayList()
        val supportAssociateZones =
            intent.getIntegerArrayListExtra("intent_list_support_associate_zone") ?: ArrayList()
        linkChannels = intent.getIntegerArrayListExtra("intent_list_linkage_channel") ?: ArrayList()
        val supportLinkChannels =
            intent.getIntegerArrayListExtra("intent_list_support_linkage_channel") ?: ArrayList()
        disarmLinkZones = intent.getIntegerArrayListExtra("intent_list_disarm_linkage_zone")
            ?: ArrayList()
        supportDisarmLinkZones =
            intent.getIntegerArrayListExtra("intent_list_support_disarm_linkage_zone") ?: ArrayList()
        zoneTemperatureConfigs =
            intent.getParcelableArrayListExtra("intent_list_zone_temperature") ?: ArrayList()
        // The local copy gives the mapNotNull lambdas a stable value instead of the mutable
        // property.
        val zoneTemperatureConfigs = zoneTemperatureConfigs
        val finalResult =
            DeviceListHolder.zoneDevices.mapNotNull { zoneInfo ->
                if (zoneInfo.typeEnum != ExtDevType.Detector && zoneInfo.typeEnum != ExtDevType.Transmitter) {
                    return@mapNotNull null
                }
                // Transmitter access modules are skipped here because the transmitterDevices pass
                // below adds them.
                if (zoneInfo.accessModuleType == AccessModuleTypeEnum.TRANSMITTER.type) {
                    return@mapNotNull null
                }
                // A detector is keyed by its own id, while a transmitter uses the zone it is tied
                // to; an unbound transmitter gives null and is dropped.
                val id = if (zoneInfo.typeEnum == ExtDevType.Detector) zoneInfo.id else zoneInfo.relateZoneId
                if (id == null) {
                    return@mapNotNull null
                }
                // Zone IDs are zero-based but shown one-based, so id 0 with no name gets the
                // format filled with 1.
                val name = zoneInfo.name ?: getString(R.string.zone_name_format, id + 1)
                // Three states: null when the zone cannot have a disarm link, otherwise whether it
                // is currently linked.
                val disarmLink = if (supportDisarmLinkZones.contains(id)) {
                    disarmLinkZones.contains(id)
                } else null
                val zoneTemperatureConfig = zoneTemperatureConfigs?.firstOrNull {
                    it.zoneID == id
                }
                val extDeviceModelEnum = ExtDeviceModelEnum.fromModel(zoneInfo.model)
                // The model image is used first, then the detector type's wired image, then the
                // generic detector image.
                val img =
                    extDeviceModelEnum?.smallImg ?: zoneInfo.detectorType?.wiredSmallResId ?: ExtDevType.Detector.wiredSmallResId
                var subSys = zoneInfo.subSysName
                if (subSys == null) {
                    subSys = ""
                }
                val minValue = zoneTemperatureConfig?.minValue
                val maxValue = zoneTemperatureConfig?.maxValue
                val tempHighLinkage = zoneTemperatureConfig?.tempHighLinkage
                val tempLowLinkage = zoneTemperatureConfig?.tempLowLinkage
                // A zone already associated is shown selected even if it is missing from the
                // support list. A supported zone is shown unselected. Any other zone is left out.
                if (associateZones.contains(id)) {
                    ZoneLinkItem(id, subSys, id, name, img, true, disarmLink, minValue = minValue, maxValue = maxValue, tempHighLinkage = tempHighLinkage, tempLowLinkage = tempLowLinkage)
                } else {
                    if (supportAssociateZones.contains(id)) {
                        ZoneLinkItem(id, subSys, id, name, img, false, disarmLink, minValue = minValue, maxValue = maxValue, tempHighLinkage = tempHighLinkage, tempLowLinkage = tempLowLinkage)
                    } else {
                        null
                    }
                }
            }.toMutableList()
        finalResult.addAll(
            DeviceListHolder.transmitterDevices.mapNotNull {
                // Only TRANSMITTER-type modules bound to a zone become rows; their ID is the
                // related zone ID.
                if (AccessModuleTypeEnum.TRANSMITTER.type != it.moduleType) return@mapNotNull null
                if (it.relateZoneId == null) {
                    return@mapNotNull null
                }
                val id = it.relateZoneId!!
                val name = it.name ?: getString(R.string.zone_name_format, id + 1)
                val resId = ExtDeviceModelEnum.fromModel(it.model)?.smallImg
                    ?: R.drawable.axiom2_device_list_transmitter868
                val zoneTemperatureConfig = zoneTemperatureConfigs?.firstOrNull {
                    it.zoneID == id
                }
                var subSys = it.subSysName
                if (subSys == null) {
                    subSys = ""
                }
                val minValue = zoneTemperatureConfig?.minValue
                val maxValue = zoneTemperatureConfig?.maxValue
                val tempHighLinkage = zoneTemperatureConfig?.tempHighLinkage
                val tempLowLinkage = zoneTemperatureConfig?.tempLowLinkage
                if (associateZones.contains(id)) {
                    // No disarmLink argument is passed, so these rows take the constructor's
                    // default.
                    ZoneLinkItem(id, subSys, id, name, resId, selected = true, minValue = minValue, maxValue = maxValue, tempHighLinkage = tempHighLinkage, tempLowLinkage = tempLowLinkage)
                } else {
                    if (supportAssociateZones.contains(id)) {
                        ZoneLinkItem(id, subSys, id, name, resId, selected = false, minValue = minValue, maxValue = maxValue, tempHighLinkage = tempHighLinkage, tempLowLinkage = tempLowLinkage)
                    } else {
                        null
                    }
                }
            }
        )
        // Zone rows are sorted by ID before the IPC rows are appended, so cameras always come
        // after all zones.
        if (finalResult.size > 1) {
            finalResult.sortBy { it.zoneId }
        }
        val arrayList = ArrayList<ZoneLinkItem>()
        DeviceListHolder.ipcDevices.forEach {
            // A camera is listed if it is supported or already linked; its selected state reflects
            // linkChannels.
            if (!supportLinkChannels.contains(it.id) && !linkChannels.contains(it.id)) {
                return@forEach
            }
            // An unnamed camera shows as, for example, "IPC 3" for id 3.
            val name = it.name ?: "IPC ${it.id}"
            arrayList.add(
                ZoneLinkItem(
                    it.id,
                    it.subSysName ?: "",
                    it.id,
                    name,
                    R.drawable.ax2_device_list_ipc,
                    linkChannels.contains(it.id),
                    null,
                    true
                )
            )
        }
        arrayList.sortBy { it.zoneId }
        finalResult.addAll(arrayList)
        // With nothing to show, the list stays empty and confirming would return empty lists.
        if (finalResult.isEmpty()) {
            showToast(getString(R.string.axiom_no_linked_zone))
        } else {
            zoneList.addAll(finalResult)
            adapter.notifyDataSetChanged()
        }
    }

    private fun onZoneChildClick(adapter: BaseAdapter2<*>?, view: View, position: Int) {
        // The item is the same object the adapter displays, so changing it and then calling
        // notifyItemChanged is enough to redraw the row.
        val item: ZoneLinkItem = zoneList[position]
        if (view.id == R.id.linkIv) {
            // null or false becomes true, and true becomes false.
            item.disarmLink = item.disarmLink != true
        } else if (view.id == R.id.select_cb) {
            item.selected = !item.selected
        } else if (view.id == R.id.aboveAlarmIv) {
            val tempHighLinkage = item.tempHighLinkage
            // Temperature alarm links toggle only when the zone already has a value; null means
            // the zone has no such setting.
            if (tempHighLinkage != null) {
                item.tempHighLinkage = tempHighLinkage != true
            }
        } else if (view.id == R.id.belowAlarmIv) {
            val tempLowLinkage = item.tempLowLinkage
            if (tempLowLinkage != null) {
                item.tempLowLinkage = tempLowLinkage != true
            }
        }
        this.adapter.notifyItemChanged(position)
    }

    private fun onConfirmClick(v: View) {
        // The result lists are rebuilt from the rows, so IDs passed in but not listed are dropped.
        associateZones.clear()
        linkChannels.clear()
        disarmLinkZones.clear()
        zoneTemperatureConfigs?.clear()
        zoneList.forEach {
            if (it.selected) {
                // Camera rows go to linkChannels; zone rows go to associateZones.
                if (it.linkChannel) {
                    linkChannels.add(it.zoneId)
                } else {
                    associateZones.add(it.zoneId)
                }
            }
            if (it.disarmLink == true) {
                disarmLinkZones.add(it.zoneId)
            }
            val maxValue = it.maxValue
            val minValue = it.minValue
            // A config is written back only for rows with a min or max value; rows with neither
            // lose any linkage flags.
            if (maxValue != null || minValue != null) {
                val zoneTemperatureConfig = ZoneTemperatureConfig()
                zoneTemperatureConfig.zoneID = it.zoneId
                zoneTemperatureConfig.minValue = it.minValue
                zoneTemperatureConfig.maxValue = it.maxValue
                zoneTemperatureConfig.tempHighLinkage = it.tempHighLinkage
                zoneTemperatureConfig.tempLowLinkage = it.tempLowLinkage
                zoneTemperatureConfigs?.add(zoneTemperatureConfig)
            }
        }
        val intent = Intent()
        // The keys match the ones read in onCreate, so the caller reads the result back with the
        // keys it sent.
        intent.putIntegerArrayListExtra("intent_list_associate_zone", associateZones)
        intent.putIntegerArrayListExtra("intent_list_linkage_channel", linkChannels)
        intent.putIntegerArrayListExtra("intent_list_disarm_linkage_zone", disarmLinkZones)
        intent.putParcelableArrayListExtra("intent_list_zone_temperature", zoneTemperatureConfigs)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}

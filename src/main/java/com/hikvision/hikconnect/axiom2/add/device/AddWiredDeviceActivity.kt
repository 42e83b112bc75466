package com.hikvision.hikconnect.axiom2.add.device

import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import unnamed.DeviceTypeSelectListener
import unnamed.R

/**
 * Adds a wired peripheral: its type and subtype are picked from deviceTypeList, then a channel when
 * the type has channels.
 */
class AddWiredDeviceActivity : BaseActivity(), AddWiredDeviceContract.AddWiredDeviceView {

    /** One kind of wired peripheral; channelNoList null: the kind takes no channel. */
    class DeviceTypeItem(val name: String?, val type: String?, val subType: String?, val channelNoList: List<Int>?)

    val deviceTypeList = ArrayList<DeviceTypeItem>()
    var selectedType: String? = null
    var selectedSubType: String? = null
    var selectedChannel: Int? = null

    private lateinit var presenter: AddWiredDevicePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_wired_device)
        presenter = AddWiredDevicePresenter(this, this)
        findViewById<TextView>(R.id.tv_device_type).setOnClickListener {
            ActionSheetListDialog(this, deviceTypeList.map { ActionSheetListDialog.ItemInfo(it.name) }, DeviceTypeSelectListener(this)).show()
        }
    }

    /** 0: the picked kind has no free channel; 1: a channel must be chosen; 2: the kind takes none. */
    fun getChannelState(): Int {
        val item = deviceTypeList.firstOrNull { it.type == selectedType && it.subType == selectedSubType }
        val channels = item?.channelNoList ?: return 2
        return if (channels.isEmpty()) 0 else 1
    }
}

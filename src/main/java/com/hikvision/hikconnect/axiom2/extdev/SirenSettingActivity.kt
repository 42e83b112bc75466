package com.hikvision.hikconnect.axiom2.extdev

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SirenCapabilityResp
import com.hikvision.hikconnect.axiom2.http.bean.SirenInfo
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import unnamed.SirenHeartbeatListener

/**
 * Settings of one siren of the panel, opened with its id, its model (or the virtual device id after
 * an add), name, serial, colour and the flag of the screen that opens it (1: after an add, 2: from
 * the status screen), with the status the opener last read. It loads the siren's settings and shows
 * its heartbeat interval, which a tap lets the user pick from the panel's options.
 */
class SirenSettingActivity : NamedExtDevSettingActivity(), SirenSettingContract.View {

    var presenter: SirenSettingPresenter? = null

    /** The heartbeat intervals offered, from the panel's limits. */
    val heartbeatOptions: ArrayList<ActionSheetListDialog.ItemInfo> = arrayListOf()

    private lateinit var heartbeatView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        heartbeatView = showSettingRow { showHeartbeatDialog() }
        val id = intent.getIntExtra("siren_id_key", -1)
        if (id != -1) {
            presenter = SirenSettingPresenter(this, id).also { it.loadSiren() }
        }
    }

    override fun showSirenSettings(sirenInfo: SirenInfo?, sirenCap: SirenCapabilityResp.Cap?, adminPermissionCap: AdminPermissionCapResp?) {
        heartbeatView.text = sirenInfo?.heartBeatInterval?.toString() ?: ""
        heartbeatOptions.clear()
        sirenCap?.heartBeatInterval?.opt?.forEach { heartbeatOptions.add(ActionSheetListDialog.ItemInfo(it.toString(), it.toString())) }
    }

    private fun showHeartbeatDialog() {
        ActionSheetListDialog(this, heartbeatOptions, SirenHeartbeatListener(this)).apply {
            setSelectedKey(presenter?.sirenInfo?.heartBeatInterval?.toString())
        }.show()
    }

    companion object {
        @JvmStatic
        fun start(
            id: Int?, context: Context, model: String?, name: String?, seq: String?, sirenColor: String?,
            flag: Int = 2, signal: Int? = null, onlineStatus: Boolean = true, isAbnormal: Boolean? = null,
            abnormalReason: String? = null, realSignal: Int? = null, signalType: String? = null
        ) {
            val i = Intent(context, SirenSettingActivity::class.java)
            id?.let { i.putExtra("siren_id_key", it) }
            i.putExtra("model_key", model)
            i.putExtra("dev_name_key", name)
            i.putExtra("seq_key", seq)
            i.putExtra("siren_color_key", sirenColor)
            i.putExtra("flag_key", flag)
            signal?.let { i.putExtra("com.hikvision.hikconnectEXTRA_SIGNAL", it) }
            i.putExtra("online_key", onlineStatus)
            isAbnormal?.let { i.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL", it) }
            abnormalReason?.let { i.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL_REASON", it) }
            realSignal?.let { i.putExtra("extra_real_signal", it) }
            i.putExtra("extra_signal_type", signalType)
            context.startActivity(i)
        }
    }
}

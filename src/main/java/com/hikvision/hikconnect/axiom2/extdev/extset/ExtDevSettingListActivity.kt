package com.hikvision.hikconnect.axiom2.extdev.extset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity

/**
 * The settings list of an output module or of one output (id -1, the output in accessModuleId and
 * outputId), opened with its model, name and the status the opener last read; settingType 1 after
 * an add, with the channel to show first. Only the screen that opens.
 */
class ExtDevSettingListActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(
            id: Int?, context: Context, model: String?, name: String?, signal: Int? = null,
            settingType: Int = 0, refactoryChanNo: Int? = null, onlineStatus: Boolean = true,
            accessModuleId: Int? = null, accessModuleType: String? = null, isAbnormal: Boolean? = null,
            abnormalReason: String? = null, outputId: Int? = null, realSignal: Int? = null,
            signalType: String? = null
        ) {
            val i = Intent(context, ExtDevSettingListActivity::class.java)
            id?.let { i.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", it) }
            i.putExtra("model_key", model)
            i.putExtra("com.hikvision.hikconnectEXTRA_DEVICE_NAME", name)
            signal?.let { i.putExtra("com.hikvision.hikconnectEXTRA_SIGNAL", it) }
            i.putExtra("setting_type_key", settingType)
            refactoryChanNo?.let { i.putExtra("refactory_chan_no_key", it) }
            i.putExtra("online_status_key", onlineStatus)
            accessModuleId?.let { i.putExtra("access_module_id_key", it) }
            i.putExtra("access_module_type_key", accessModuleType)
            isAbnormal?.let { i.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL", it) }
            abnormalReason?.let { i.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL_REASON", it) }
            outputId?.let { i.putExtra("output_id_key", it) }
            realSignal?.let { i.putExtra("extra_real_signal", it) }
            i.putExtra("extra_signal_type", signalType)
            context.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("com.hikvision.hikconnectEXTRA_DEVICE_NAME") })
    }
}

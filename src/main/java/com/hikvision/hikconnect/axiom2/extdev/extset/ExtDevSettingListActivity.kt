/*
 * start packs the caller's values into intent extras and launches the screen; onCreate shows the
 * name and, only when an output id was passed, asks the presenter to load that output. The
 * presenter calls back showOutput, which fills the subsystem row and makes it open a
 * MultiSelectDialog of all subsystems, with the ones the output follows pre-ticked. Confirming
 * goes to SubSystemSelectListener, which holds the presenter and the output. The callback it gets
 * redraws the screen with the updated output and the same subsystem list.
 */
package com.hikvision.hikconnect.axiom2.extdev.extset

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.http.bean.OutputInfo
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import com.hikvision.hikconnect.axiom2.widget.MultiSelectDialog
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.AppSession
import unnamed.OutputUpdateCallback
import unnamed.R
import unnamed.SubSystemSelectListener

/**
 * The settings list of an output module or of one output (id -1, the output in accessModuleId and
 * outputId), opened with its model, name and the status the opener last read; settingType 1 after
 * an add, with the channel to show first. An output shows its name and the subsystems it follows,
 * which a multi-select dialog changes (SubSystemSelectListener, at least one); an output module shows
 * its name.
 */
class ExtDevSettingListActivity : BaseActivity(), ExtDevSettingListContract.View {

    /**
     * Built together with the activity object, so it takes whatever device id AppSession holds at
     * that moment.
     */
    val presenter = ExtDevSettingListPresenter(this, AppSession.getInstance().getDeviceId())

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
            // Put only when non-null: onCreate uses hasExtra to decide whether to load an output,
            // so a module opened with outputId null never loads one.
            outputId?.let { i.putExtra("output_id_key", it) }
            realSignal?.let { i.putExtra("extra_real_signal", it) }
            i.putExtra("extra_signal_type", signalType)
            context.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ext_dev_setting_list_p03)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TextView>(R.id.tv_ext_dev_name).text = intent.getStringExtra("com.hikvision.hikconnectEXTRA_DEVICE_NAME")
        // The default 0 is never used, because hasExtra has already been checked.
        if (intent.hasExtra("output_id_key")) presenter.loadOutput(intent.getIntExtra("output_id_key", 0))
    }

    override fun showOutput(info: OutputInfo, subsystems: List<SubsysConfigItem.SubsysConfigInfo>) {
        // A null name from the panel keeps the name taken from the intent.
        info.name?.let { findViewById<TextView>(R.id.tv_ext_dev_name).text = it }
        findViewById<View>(R.id.ll_linked_subsys).visibility = View.VISIBLE
        // Order follows the panel's subsystem list, not the output's: subsystems 1 A, 2 B, 3 C
        // with an output subSystem of [3, 1] give "A, C"; a null subSystem counts as empty, so the
        // text is empty.
        findViewById<TextView>(R.id.tv_linked_subsys).text =
            subsystems.filter { info.subSystem.orEmpty().contains(it.id) }.joinToString(", ") { it.name.orEmpty() }
        findViewById<View>(R.id.ll_linked_subsys).setOnClickListener {
            val items = subsystems.map {
                // A subsystem without an id enters the dialog as id 0, and it is ticked only if
                // the output's list already contains it.
                MultiSelectDialog.ItemInfo(it.name, info.subSystem.orEmpty().contains(it.id), id = it.id ?: 0)
            }.toMutableList()
            MultiSelectDialog(this, items).apply {
                setTitleText(getString(R.string.p03_output_linked_subsys))
                // Calling showOutput again from the callback registers a new click listener that
                // captures the updated info, so the next dialog starts from the saved subsystems.
                setOnConfirmListener(SubSystemSelectListener(1, presenter, info, object : OutputUpdateCallback {
                    override fun onOutputUpdated(info: OutputInfo) = showOutput(info, subsystems)
                }))
            }.show()
        }
    }

    override fun onDestroy() {
        // The presenter is released before the activity finishes its own teardown.
        presenter.onDestroy()
        super.onDestroy()
    }
}

/*
 * Lets the user add a component by its serial number. The user types a nine-character serial,
 * picks a device type from a sheet built from session permissions and the cached panel
 * capabilities, and may pick a model through the presenter, then the activity hands off to
 * wireless receiver selection or the add screen. The presenter reports model state back through
 * showSubdeviceType and resetDeviceModel, which set deviceModel and subtypeVisible; onAddClick
 * checks those fields. A device type must be selected before the model row is tapped, because the
 * model list is loaded for deviceType.
 */
package com.hikvision.hikconnect.axiom2.add.device

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.constant.ExtDeviceModelEnum
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.setting.system.select.WirelessReceiverSelectActivity
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import com.hikvision.hikconnect.axiom2.widget.InputFilterOnlyLetterAndDigitChar
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.AppSession
import unnamed.IsapiDataCache
import unnamed.R

class ManualAddDeviceActivity : BaseActivity(), ManualAddDeviceContract.ManualAddDeviceView, ActionSheetListDialog.OnItemSelectedListener {

    /**
     * Read once when the activity is constructed, so later session changes do not affect the type
     * list.
     */
    private val remoteControlDisabled = AppSession.getInstance().remoteControlDisabled
    private lateinit var mPresenter: ManualAddDevicePresenter
    private var deviceTypeItems = arrayListOf<ActionSheetListDialog.ItemInfo>()
    private var deviceTypeDialog: ActionSheetListDialog<ActionSheetListDialog.ItemInfo>? = null
    private var subtypeDialog: ActionSheetListDialog<ActionSheetListDialog.ItemInfo>? = null
    private var serialNumber: String? = null
    private var deviceType: String? = null
    private var deviceModel: String? = null
    /**
     * Starts true, so adding requires a model until the presenter hides the model row.
     */
    private var subtypeVisible = true
    /**
     * Stays null when the launching intent has no user id; onAddClick forwards it only when it is
     * neither null nor -1.
     */
    private var userId: Int? = null
    private val isAxiomV2 = AppSession.getInstance().isAxiomV2()
    private var isAddRemoteCtrl = false
    /**
     * True only when the cache holds an AlarmHostCap whose securityCPCap has a current custom
     * project; it is computed at construction and passed to getDisplayModel for model labels.
     */
    private val hasCustomProject : Boolean =
        (IsapiDataCache.dataMap[AlarmHostCap::class.java.name] as AlarmHostCap?)?.securityCPCap?.curCustomPrj != null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manual_add_axiom2_component_device)
        isAddRemoteCtrl = intent.getBooleanExtra("extra_add_remote_ctrl", false)
        // Checking hasExtra keeps userId null, rather than -1, when the key is absent.
        if (intent.hasExtra("user_id_key")) userId = intent.getIntExtra("user_id_key", -1)

        // Picks the V2 presenter from the session at creation; both presenters receive this
        // activity as view and context.
        mPresenter  = if (AppSession.getInstance().isAxiomV2()) ManualAddDevicePresenterV2(this, this) else ManualAddDevicePresenter(this, this)
        initView()
    }

    private fun initView() {

        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.serial_input_text)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()

        findViewById<EditText>(R.id.et_serial_num).setHint(R.string.k9CharDeviceSerial)
        // Allows only letters and digits, at most 9 of them, so together with the length check in
        // onAddClick only a serial of exactly 9 characters gets through.
        findViewById<EditText>(R.id.et_serial_num).filters = arrayOf(
            InputFilterOnlyLetterAndDigitChar(),
            InputFilter.LengthFilter(9))

        findViewById<Button>(R.id.btn_add).setOnClickListener { onAddClick(it) }
        findViewById<LinearLayout>(R.id.ly_device_type).setOnClickListener { onDeviceTypeClick(it) }
        findViewById<LinearLayout>(R.id.ly_device_subtype).setOnClickListener { onSubtypeClick(it) }

    }

    private fun onAddClick(view: View) {
        val serial = findViewById<EditText>(R.id.et_serial_num).text.toString().trim()
        this.serialNumber = serial

        if (serial.length < 9) {
            showToast(getString(R.string.serial_add_hint))
            return
        }
        if (deviceType.isNullOrEmpty()) {
            showToast(R.string.choose_model)
            return
        }
        // A model is required only while the model row is visible; once the presenter hides it, a
        // type alone is enough.
        if (subtypeVisible && deviceModel.isNullOrEmpty()) {
            showToast(R.string.title_select_device_type)
            return
        }


        // hasWirelessComp is read at click time, not cached, and decides between receiver
        // selection and the direct add screen.
        if (AppSession.getInstance().hasWirelessComp) {
            WirelessReceiverSelectActivity.start(
                this,
                2,
                serialNumber,
                deviceModel,
                deviceType
            )
        } else {
            val intent = Intent(this, AddDeviceActivity::class.java)
            intent.putExtra("device_id_key", serialNumber)
            intent.putExtra("device_type_key", deviceType)
            intent.putExtra("device_model_key", deviceModel)
            if (userId != null && userId != -1) intent.putExtra("user_id_key", userId)
            startActivity(intent)
        }
        // Both branches close this screen, so going back from the next screen skips the manual
        // entry form.
        finish()
    }

    private fun onDeviceTypeClick(view: View) {
        // The type list and dialog are built only on the first tap; later taps reuse them, so
        // permission or capability changes after that are not picked up.
        if (deviceTypeDialog == null) {
            // In remote-control mode only the RemoteControl type is offered, whatever the
            // permissions are.
            if (isAddRemoteCtrl) {
                deviceTypeItems.add(ActionSheetListDialog.ItemInfo(
                    getString(ExtDevType.RemoteControl.nameResId), ExtDevType.RemoteControl.name))
            } else {
                val permission = AppSession.getInstance().getRemotePermission()
                // A null permission object allows configuration; otherwise parameterConfig
                // decides, and null counts as false. For example, permission present with
                // parameterConfig null gives false, which hides the detector, keypad, card reader,
                // siren and the other configurable types.
                val parameterEnabled =
                    if (permission == null) true else permission.parameterConfig ?: false
                val data = IsapiDataCache.dataMap[AlarmHostCap::class.java.name]
                val alarmHostCap = data as AlarmHostCap?
                val securityCPCap = alarmHostCap?.securityCPCap
                // On Axiom V2 a type is only offered when the panel reports models for it
                if (parameterEnabled) {
                    if (!isAxiomV2 || !securityCPCap?.detectorModel?.opt.isNullOrEmpty()) {
                        deviceTypeItems.add(
                            ActionSheetListDialog.ItemInfo(
                                this@ManualAddDeviceActivity.getString(
                                    ExtDevType.Detector.nameResId
                                ), ExtDevType.Detector.name
                            )
                        )
                    }
                    if (!isAxiomV2 || !securityCPCap?.keypadModel?.opt.isNullOrEmpty()) {
                        deviceTypeItems.add(
                            ActionSheetListDialog.ItemInfo(
                                this@ManualAddDeviceActivity.getString(
                                    ExtDevType.KeyPad.nameResId
                                ), ExtDevType.KeyPad.name
                            )
                        )
                    }
                }
                // Remote control depends only on the session flag, not on parameterEnabled.
                if (!remoteControlDisabled) {
                    deviceTypeItems.add(ActionSheetListDialog.ItemInfo(
                        getString(ExtDevType.RemoteControl.nameResId), ExtDevType.RemoteControl.name))
                }
                if (parameterEnabled) {
                    // A card reader needs a reported count above zero on every panel version; a
                    // missing capability counts as 0 and hides it.
                    if ((securityCPCap?.cardReaderNum ?: 0) > 0) {
                        deviceTypeItems.add(ActionSheetListDialog.ItemInfo(
                            getString(ExtDevType.CardReader.nameResId), ExtDevType.CardReader.name))
                    }
                    if (!isAxiomV2 || !securityCPCap?.sirenModel?.opt.isNullOrEmpty()) {
                        deviceTypeItems.add(ActionSheetListDialog.ItemInfo(
                            getString(ExtDevType.Siren.nameResId), ExtDevType.Siren.name))
                    }
                    // Repeater, output module and transmitter appear whenever their model field
                    // exists, with no Axiom V2 check and no test of its options.
                    if (securityCPCap?.repeaterModel != null) {
                        deviceTypeItems.add(ActionSheetListDialog.ItemInfo(
                            getString(ExtDevType.Repeater.nameResId), ExtDevType.Repeater.name))
                    }
                    if (securityCPCap?.outputModuleModel != null) {
                        deviceTypeItems.add(ActionSheetListDialog.ItemInfo(
                            getString(ExtDevType.OutputModule.nameResId), ExtDevType.OutputModule.name))
                    }
                    if (securityCPCap?.transmitterModel != null) {
                        deviceTypeItems.add(ActionSheetListDialog.ItemInfo(
                            getString(ExtDevType.Transmitter.nameResId), ExtDevType.Transmitter.name))
                    }
                }
            }
            // The activity itself is the listener, so a pick lands in onDeviceTypeSelected with an
            // index into deviceTypeItems.
            deviceTypeDialog = ActionSheetListDialog(this, deviceTypeItems, this)
        }
        deviceTypeDialog?.show()
    }

    private fun onSubtypeClick(view: View) {
        // Requires deviceType to be set already; if no type has been chosen, the non-null
        // assertion throws.
        mPresenter.loadDeviceModels(deviceType!!)
    }

    override fun showDeviceTypeList(list: List<ActionSheetListDialog.ItemInfo>) {
        // The model dialog is created only on the first call; later calls reshow it.
        if (subtypeDialog == null) {
            subtypeDialog = ActionSheetListDialog(this, list, object : ActionSheetListDialog.OnItemSelectedListener {
                override fun onDeviceTypeSelected(pos: Int) {
                    // The tapped index is looked up in the presenter's modelItems, so the shown
                    // list must keep the same order as that collection.
                    val model = mPresenter.modelItems[pos].value
                    // Goes through the view interface rather than setting fields directly, so the
                    // stored model and the row text update together.
                    mPresenter.mView.showSubdeviceType(model!!, true)
                }
            })
        }
        subtypeDialog?.show()
    }

    /**
     * Stores the model and the row visibility that onAddClick checks. The label is the enum's
     * display model when the model string is known, otherwise the raw string, or the "please
     * choose" text when the model is null.
     */
    override fun showSubdeviceType(deviceModel: String?, visible: Boolean) {
        this.deviceModel = deviceModel
        subtypeVisible = visible
        if (visible) {
            findViewById<LinearLayout>(R.id.ly_device_subtype).visibility = View.VISIBLE
            if (deviceModel == null) {
                findViewById<TextView>(R.id.tv_subdevice_type).setText(R.string.axiom_please_choose)
            } else {
                findViewById<TextView>(R.id.tv_subdevice_type).text = ExtDeviceModelEnum.fromModel(deviceModel)?.getDisplayModel(hasCustomProject) ?: deviceModel
            }
        } else {
            findViewById<LinearLayout>(R.id.ly_device_subtype).visibility = View.GONE
        }
    }

    /**
     * Always clears the stored model, so when the row stays visible the user must pick a model
     * again before adding.
     */
    override fun resetDeviceModel(model : ExtDeviceModelEnum?, visible: Boolean) {
        this.deviceModel = null
        subtypeVisible = visible
        if (visible) {
            findViewById<LinearLayout>(R.id.ly_device_subtype).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_subdevice_type).setText(R.string.axiom_please_choose)
        } else {
            findViewById<LinearLayout>(R.id.ly_device_subtype).visibility = View.GONE
        }
    }

    override fun onDeviceTypeSelected(pos: Int) {
        // Stores the item's value, which is the ExtDevType enum name, not the displayed text.
        deviceType = deviceTypeItems[pos].value
        findViewById<TextView>(R.id.tv_device_type).setText(deviceTypeItems[pos].text)

        // Passes the type to the presenter, which may then call showSubdeviceType or
        // resetDeviceModel.
        mPresenter.selectDeviceType(deviceType!!)
    }
}

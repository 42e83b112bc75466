/*
 * Shows one zone's settings as a list of OptionItem rows and sends each change through a presenter
 * picked by detector type. onCreate reads the zone id, detector type and bypass flag from the
 * intent, builds the presenter and starts the load. The view callbacks (initOptions,
 * showZoneConfig) rebuild the shared options list in place, and the presenter adds the rows of its
 * detector kind to it. Row taps go to onOptionClick and switch flips go to onSwitchChanged. Both
 * put the new value on a copy of the setting and hand that copy with its row to the presenter,
 * which answers through one of the refresh callbacks.
 */
package com.hikvision.hikconnect.axiom2.setting.zone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hikvision.hikconnect.axiom2.base.BaseActivity
import com.hikvision.hikconnect.axiom2.constant.OutputModuleStatusEnum
import com.hikvision.hikconnect.axiom2.constant.ScenarioTypeEnum
import com.hikvision.hikconnect.axiom2.http.bean.OutputInfo
import com.hikvision.hikconnect.axiom2.http.bean.IndoorDualTechnologyDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.PassiveInfraredDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.TemperatureHumidityDetectorItem
import com.hikvision.hikconnect.axiom2.http.bean.ZoneCapInfo
import com.hikvision.hikconnect.axiom2.http.bean.ZoneConfigResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.constant.DetectorType
import com.hikvision.hikconnect.axiom2.http.bean.constant.ZoneType
import com.hikvision.hikconnect.axiom2.setting.zone.helper.COPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.helper.CurtainInfraredPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.helper.HeatDetectorPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.helper.MagneticContactPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.helper.MagnetShockPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.helper.PanicButtonPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.helper.TemperatureHumidityPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.helper.GlassBreakPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.helper.IndoorDualTechnologyPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.helper.WirelessGlassBreakPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.helper.PassiveInfraredPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.helper.SlimMagneticContactPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.helper.TransmitterPresenter
import com.hikvision.hikconnect.axiom2.setting.zone.model.PortCfgEnum
import com.hikvision.hikconnect.axiom2.setting.zone.model.VoltageOutputEnum
import com.hikvision.hikconnect.axiom2.setting.zone.helper.WaterLeakPresenter
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import com.hikvision.hikconnect.axiom2.util.JsonUtils
import com.hikvision.hikconnect.axiom2.widget.TitleBar
import unnamed.AppSession
import unnamed.DetectorOptionPresenter
import unnamed.OptionItem
import unnamed.R

/**
 * A zone's settings list: the zone's name, type and the settings its type has (delays, chime,
 * silent alarm, cross zone ...), then the settings of its detector. The presenter is chosen by the
 * detector type; it loads the zone from the panel and sends each change the user makes.
 */
class DefendZoneSettingListActivity : BaseActivity(), DefendZoneSettingListContract.DefendZoneSettingListView,
    DefendZoneSettingListContract.IDefendZoneSettingListView {

    /**
     * Assigned in onCreate before the first load. The retry, row and switch listeners use it only
     * after that.
     */
    lateinit var presenter: DefendZoneSettingListPresenter
    /**
     * The rows on screen. getOptionList hands out this same instance, and showZoneConfig clears
     * and refills it in place, so the adapter never needs a new list.
     */
    private val options = mutableListOf<OptionItem>()
    private val adapter = OptionAdapter()
    /**
     * Is 0 when the intent carries no zone_id_key.
     */
    private var zoneId = 0
    /**
     * Null when the intent's type string matches no DetectorType; onCreate then takes the base
     * presenter. The presenter can replace it later through setDetectorType.
     */
    private var detectorType: DetectorType? = null
    /**
     * Starts from bypass_key, which is false when absent, and is replaced by every zone status
     * that carries a bypassed value.
     */
    private var bypassed = false
    private lateinit var loadFailed: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p01_zone_setting_list)
        zoneId = intent.getIntExtra("zone_id_key", 0)
        detectorType = DetectorType.getDetectorType(intent.getStringExtra("detector_type_key"))
        bypassed = intent.getBooleanExtra("bypass_key", false)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.addBackButton { onBackPressed() }
        val title = intent.getStringExtra("title_key")
        // A missing or empty title falls back to the generic zone settings title.
        if (title.isNullOrEmpty()) titleBar.setTitle(R.string.p01_zone_settings) else titleBar.setTitle(title)
        loadFailed = findViewById(R.id.tv_load_failed)
        // A retry goes through reloadZoneData, not through the first loadZoneSetting call.
        loadFailed.setOnClickListener { presenter.reloadZoneData() }
        val list = findViewById<RecyclerView>(R.id.rv_option_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // The detector rows come from the presenter of the detector kind; the advanced rows are
        // for users who may configure parameters.
        val advanced = AppSession.getInstance().getRemotePermission()?.parameterConfig ?: true
        // Without a remote permission object, advanced is true. The fallback base presenter always
        // gets false, whatever the permission says.
        presenter = when (detectorType) {
            DetectorType.PASSIVE_INFRARED_DETECTOR -> PassiveInfraredPresenter(this, zoneId, advanced)
            DetectorType.CO_DETECTOR -> COPresenter(this, zoneId, advanced)
            DetectorType.WATER_DETECTOR -> WaterLeakPresenter(this, zoneId, advanced)
            DetectorType.SLIM_MAGNETIC_CONTACT -> SlimMagneticContactPresenter(this, zoneId, advanced)
            DetectorType.HEAT_DETECTOR -> HeatDetectorPresenter(this, zoneId, advanced)
            DetectorType.MAGNETIC_CONTACT -> MagneticContactPresenter(this, zoneId, advanced)
            DetectorType.GLASS_BREAK_DETECTOR -> GlassBreakPresenter(this, zoneId, advanced)
            DetectorType.WIRELESS_GLASS_BREAK_DETECTOR -> WirelessGlassBreakPresenter(this, zoneId, advanced)
            DetectorType.INDOOR_DUAL_TECHNOLOGY_DETECTOR -> IndoorDualTechnologyPresenter(this, zoneId, advanced)
            DetectorType.MAGNET_SHOCK_DETECTOR -> MagnetShockPresenter(this, zoneId, advanced)
            DetectorType.TEMPERATURE_HUMIDITY_DETECTOR -> TemperatureHumidityPresenter(this, zoneId, advanced)
            DetectorType.CURTAIN_INFRARED_DETECTOR -> CurtainInfraredPresenter(this, zoneId, advanced)
            DetectorType.PANIC_BUTTON -> PanicButtonPresenter(this, zoneId, advanced)
            // a single-input transmitter (opened from its status screen with its device id): its
            // zone is loaded with the type of the detector wired to it
            DetectorType.TRANSMITTER_DETECTOR -> TransmitterPresenter(this, zoneId, advanced,
                intent.getIntExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", 0))
            else -> DefendZoneSettingListPresenter(this, zoneId, false)
        }
        // A transmitter's zone is loaded with the type in zone_detector_type_key. If that extra is
        // missing or unknown, the screen's own detectorType is used instead. Every other presenter
        // loads with detectorType.
        val loadType = if (presenter is TransmitterPresenter)
            DetectorType.getDetectorType(intent.getStringExtra("zone_detector_type_key")) ?: detectorType else detectorType
        presenter.loadZoneSetting(loadType, true, false)
    }

    override fun onDestroy() {
        // The presenter is shut down before the activity's own teardown.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // the temperature alarm screen (row 1305) returns the detector settings it saved last
        if (requestCode == 1034 && resultCode == android.app.Activity.RESULT_OK) {
            // The extra's JSON is parsed into a TemperatureHumidityDetectorItem. A missing extra,
            // or a parse that yields null, leaves the presenter untouched.
            data?.getStringExtra("com.hikvision.hikconnect.EXTRA_TEMPERATURE_CONFIG_INFO")
                ?.let { JsonUtils.fromJson(it, TemperatureHumidityDetectorItem::class.java) }
                ?.let { presenter.prepareTemperatureHumidityItem(it) }
        }
    }

    /**
     * Returns the live list, not a copy, so rows the presenter adds show up in the adapter.
     */
    override fun getOptionList(): MutableList<OptionItem> = options

    override fun showZoneConfig(zoneConfig: ZoneConfigResp?, zoneCapInfo: ZoneCapInfo?) {
        loadFailed.visibility = View.GONE
        // The list is emptied before the null check, so a null config leaves the screen with no
        // rows at all.
        options.clear()
        zoneConfig ?: return
        options.add(OptionItem.textItem(ROW_NAME, R.string.p01_zone_name, zoneConfig.name))
        options.add(OptionItem.textItem(ROW_NUMBER, R.string.ax2_zone_number, zoneId.toString(), false))
        options.add(OptionItem.textItem(ROW_DEVICE_TYPE, R.string.ax2_related_device_type,
            DetectorType.getDetectorTypeStr(this, zoneConfig.detectorType ?: detectorType?.value), false))
        val typeRow = OptionItem.textItem(ROW_ZONE_TYPE, R.string.p01_zone_type, zoneTypeText(zoneConfig.zoneType))
        typeRow.zoneType = zoneConfig.zoneType
        // The type row is built every time and handed to buildZoneOptions. It is only listed when
        // the presenter allows parameter configuration.
        if (presenter.parameterConfigEnabled) options.add(typeRow)
        // The row order is: name, number, device type, (zone type), the presenter's rows, linkage
        // subsystem, and finally the related zone rows.
        presenter.buildZoneOptions(typeRow, options)
        options.add(OptionItem.textItem(ROW_SUBSYSTEM, R.string.axiom_LinkageSubSys, presenter.getLinkageSubsystemText(), false))
        presenter.addRelatedZoneOptions(zoneConfig, zoneCapInfo, options)
    }

    override fun showZoneStatus(zoneStatus: ZoneStatusResp?) {
        // A null status, or a status without a bypassed value, keeps the current flag.
        zoneStatus?.bypassed?.let { bypassed = it }
    }

    override fun onZoneConfigUpdated(zoneConfig: ZoneConfigResp, optionItem: OptionItem?) {
        // Only the name row is rewritten from the saved config. The other rows keep the text that
        // was set when the value was picked.
        when (optionItem?.optionId) {
            ROW_NAME -> optionItem.updateValue(zoneConfig.name)
        }
    }

    override fun onSaveSuccess() {
        // A successful save only redraws the rows. The rows were already changed when the value
        // was picked.
        refreshList()
    }

    override fun refreshList() {
        // Every refresh callback ends here and redraws all rows.
        adapter.notifyDataSetChanged()
    }

    override fun notifyOptionsChanged() {
        refreshList()
    }

    override fun refreshOptions() {
        refreshList()
    }

    override fun refreshOptionList() {
        refreshList()
    }

    override fun showLoadFailed() {
        loadFailed.visibility = View.VISIBLE
    }

    override fun initOptions(zoneConfig: ZoneConfigResp?, zoneStatus: ZoneStatusResp?) {
        // The status is applied first, so that bypassed already holds the panel's value while the
        // config rows are built.
        showZoneStatus(zoneStatus)
        showZoneConfig(zoneConfig, presenter.zoneCapInfo)
    }

    override fun showOptionError(message: String?, optionItem: OptionItem?) {
        // Closes the waiting dialog, shows the message (nothing when it is null), and redraws the
        // rows from their items.
        dismissWaitingDialog()
        message?.let { showToast(it) }
        refreshList()
    }

    override fun setDetectorType(detectorType: DetectorType?) {
        this.detectorType = detectorType
    }

    /**
     * Reports the bypassed flag from the intent or from the last status that carried one.
     */
    override fun isBypassEnabled(): Boolean = bypassed

    override fun updateBypassOption(optionItem: OptionItem) {
        // The bypass switch mirrors the bypassed flag.
        optionItem.setChecked(bypassed)
    }

    private fun zoneTypeText(zoneType: String?): String =
        ZoneType.getType(zoneType)?.let { getString(it.resId) } ?: (zoneType ?: "")

    /** A copy of the zone's config to change and send; the presenter's stays as it is until the panel took it. */
    private fun zoneConfigCopy(): ZoneConfigResp? =
        presenter.zoneConfigResp?.let { Gson().fromJson(Gson().toJson(it), ZoneConfigResp::class.java) }

    private fun onOptionClick(item: OptionItem) {
        // Every tap first copies the zone config. While the presenter holds no config, no row
        // reacts, including the transmitter and output rows that never use the copy.
        val config = zoneConfigCopy() ?: return
        when (item.optionId) {
            // the temperature detector's rows: its own option presenter picks and saves them
            in 1301..1305 -> DetectorOptionPresenter(this, item, presenter).onItemClick()
            // When the input is confirmed, the entered value goes into the copy, and the copy is
            // sent together with the row.
            ROW_NAME -> presenter.showNameInputDialog(item, 32, R.string.p01_zone_name) {
                config.name = item.selectedValue
                presenter.saveZoneConfig(config, item)
            }
            // a transmitter's voltage output and port use: picked from its capability, sent with its settings
            1701, 1702 -> {
                // Without transmitter settings the row does nothing. A null capability gives an
                // empty sheet.
                val transmitter = presenter.transmitterResp ?: return
                val cap = presenter.transmitterCapResp
                // Row 1701 labels its values through VoltageOutputEnum, and row 1702 through
                // PortCfgEnum. The same label function also names the picked value on the row
                // afterwards.
                val label: (String?) -> String = if (item.optionId == 1701) { v -> VoltageOutputEnum.getDisplayName(this, v) }
                    else { v -> PortCfgEnum.getDisplayName(this, v) }
                // Uses the option list of whichever capability field the row stands for; a missing
                // capability or field gives no choices.
                val values = (if (item.optionId == 1701) cap?.voltageOutput?.opt else cap?.portCfg?.opt).orEmpty()
                presenter.showActionSheet(values.map { ActionSheetListDialog.ItemInfo(label(it), it) }, item, {
                    // The picked value is set on the object returned by transmitter.copy(), not on
                    // presenter.transmitterResp itself.
                    val changed = transmitter.copy()
                    if (item.optionId == 1701) changed.voltageOutput = item.selectedValue else changed.portCfg = item.selectedValue
                    item.updateValue(label(item.selectedValue))
                    presenter.onTransmitterSelected(changed, item)
                })
            }
            // the output on a transmitter's port: when it switches, its relay mode and contact
            1707, 1708, 1709 -> {
                val output = presenter.outputInfo ?: return
                // Row 1707 offers every ScenarioTypeEnum value, row 1708 offers Pulse or Latch,
                // and row 1709 offers NO or NC.
                val choices = when (item.optionId) {
                    1707 -> ScenarioTypeEnum.values().map { ActionSheetListDialog.ItemInfo(getString(it.nameRes), it.type) }
                    1708 -> listOf(OutputModuleStatusEnum.Pulse, OutputModuleStatusEnum.Latch)
                        .map { ActionSheetListDialog.ItemInfo(getString(it.nameRes), it.status) }
                    else -> listOf(OutputModuleStatusEnum.NO, OutputModuleStatusEnum.NC)
                        .map { ActionSheetListDialog.ItemInfo(getString(it.nameRes), it.status) }
                }
                presenter.showActionSheet(choices, item, {
                    // A Gson round trip gives a new OutputInfo whose nested scenario settings can
                    // be changed below.
                    val changed = Gson().fromJson(Gson().toJson(output), OutputInfo::class.java)
                    val picked = item.selectedValue
                    if (item.optionId == 1707) {
                        // A null pick leaves an empty scenario list (listOfNotNull).
                        changed.scenarioType = listOfNotNull(picked)
                    } else {
                        // the settings of the scenario the output is in
                        val cfg = when (changed.scenarioType?.firstOrNull()) {
                            // The output's first scenario decides which settings change. A missing
                            // arm or disarm block is created and attached. Any other scenario, or
                            // none at all, ends the callback with no row update and no save.
                            ScenarioTypeEnum.Arm.type -> changed.armCfg ?: OutputInfo.ScenarioCfg().also { changed.armCfg = it }
                            ScenarioTypeEnum.Disarm.type -> changed.disarmCfg ?: OutputInfo.ScenarioCfg().also { changed.disarmCfg = it }
                            else -> return@showActionSheet
                        }
                        // Row 1708 sets the relay mode and row 1709 sets the contact status of
                        // that scenario.
                        if (item.optionId == 1708) cfg.relayMode = picked else cfg.contactStatus = picked
                    }
                    // The row shows the text of the choice whose value was picked, or null if no
                    // choice matches.
                    item.updateValue(choices.firstOrNull { it.value == picked }?.text)
                    (presenter as? TransmitterPresenter)?.saveOutputConfig(changed, item)
                })
            }
            ROW_ZONE_TYPE -> {
                // Choices come from the zone capability. Without it, the sheet is empty.
                val types = presenter.zoneCapInfo?.zoneType?.opt.orEmpty()
                    .map { ActionSheetListDialog.ItemInfo(zoneTypeText(it), it) }
                presenter.showActionSheet(types, item, {
                    config.zoneType = item.selectedValue
                    item.updateValue(zoneTypeText(item.selectedValue))
                    presenter.saveZoneConfig(config, item)
                })
            }
        }
    }

    /** A switch row was turned: the zone setting (or the detector setting) it stands for is sent. */
    private fun onSwitchChanged(item: OptionItem, checked: Boolean) {
        // The row takes the new state first, so any redraw, including one after an error, shows
        // the switch as the user left it.
        item.setChecked(checked)
        item.editValue = item.value
        // A detector's own switches (LED, buzzer) go to its presenter with a changed copy of its settings.
        val pir = presenter.passiveInfraredDetectorItem
        // The detector checks run in this order, and the first one that matches sends its change
        // and returns. Zone switches are reached only when no detector item matches. Row 502 sets
        // LEDEnabled; row 510 sets buzzerEnabled.
        if (pir != null && (item.optionId == 502 || item.optionId == 510)) {
            val changed: PassiveInfraredDetectorItem = pir.copy()
            if (item.optionId == 502) changed.LEDEnabled = checked else changed.buzzerEnabled = checked
            presenter.onPassiveInfraredSelected(changed, item)
            return
        }
        val magnetic = presenter.magneticContactItem
        if (magnetic != null && item.optionId == 210) {
            presenter.onMagneticContactSelected(magnetic.copy().also { it.LEDEnabled = checked }, item)
            return
        }
        val slim = presenter.slimMagneticContactItem
        if (slim != null && item.optionId == 102) {
            presenter.onSlimMagneticContactSelected(slim.copy().also { it.LEDEnabled = checked }, item)
            return
        }
        val water = presenter.waterLeakItem
        if (water != null && item.optionId == 1001) {
            presenter.onWaterLeakSelected(water.copy().also { it.LEDEnabled = checked }, item)
            return
        }
        // Shared by rows 808, 705 and 914: switched on means ALARM_LOGIC_AND, switched off means
        // ALARM_LOGIC_OR.
        val logic = if (checked) IndoorDualTechnologyDetectorItem.ALARM_LOGIC_AND else IndoorDualTechnologyDetectorItem.ALARM_LOGIC_OR
        val glass = presenter.glassBreakDetectorItem
        // Each of the four rows changes one field of the copy. Row 808 writes the alarm logic
        // rather than the switch's own state.
        if (glass != null && item.optionId in listOf(803, 805, 806, 808)) {
            presenter.onGlassBreakDetectorSelected(glass.copy().also {
                when (item.optionId) {
                    803 -> it.LEDEnabled = checked
                    805 -> it.sensitivityEnabled = checked
                    806 -> it.glassBreakSensitivityEnabled = checked
                    808 -> it.alarmLogic = logic
                }
            }, item)
            return
        }
        val wirelessGlass = presenter.wirelessGlassBreakItem
        if (wirelessGlass != null && (item.optionId == 1201 || item.optionId == 1211)) {
            presenter.onWirelessGlassBreakSelected(wirelessGlass.copy().also {
                if (item.optionId == 1201) it.glassBreakSensitivityEnabled = checked else it.LEDEnabled = checked
            }, item)
            return
        }
        val dualTech = presenter.indoorDualTechnologyDetectorItem
        if (dualTech != null && (item.optionId == 701 || item.optionId == 705)) {
            presenter.onIndoorDualTechSelected(dualTech.copy().also {
                if (item.optionId == 701) it.LEDEnabled = checked else it.alarmLogic = logic
            }, item)
            return
        }
        val curtain = presenter.curtainInfraredDetectorItem
        if (curtain != null && (item.optionId == 601 || item.optionId == 605)) {
            presenter.onCurtainInfraredSelected(curtain.copy().also {
                if (item.optionId == 601) it.LEDEnabled = checked else it.antiMaskingEnabled = checked
            }, item)
            return
        }
        val panic = presenter.panicButtonItem
        // The panic row is saved only when the presenter really is a PanicButtonPresenter.
        // Otherwise the switch falls through to the checks below.
        if (panic != null && item.optionId == 401 && presenter is PanicButtonPresenter) {
            (presenter as PanicButtonPresenter).savePanicButtonItem(panic.copy().also { it.pollingOptionEnable = checked }, item)
            return
        }
        val shock = presenter.magnetShockItem
        // Each of these five rows changes one field of the copy. Row 914 writes the alarm logic.
        if (shock != null && item.optionId in listOf(901, 910, 912, 914, 916)) {
            presenter.onMagnetShockSelected(shock.copy().also {
                when (item.optionId) {
                    901 -> it.magneticEnabled = checked
                    910 -> it.shockDetectionEnabled = checked
                    912 -> it.tiltDetectionEnabled = checked
                    914 -> it.alarmLogic = logic
                    916 -> it.LEDEnabled = checked
                }
            }, item)
            return
        }
        val transmitter = presenter.transmitterResp
        // Row 1704 sets tamperPortEnabled and row 1705 sets movedAlarmEnabled, on a copy of the
        // transmitter settings.
        if (transmitter != null && (item.optionId == 1704 || item.optionId == 1705)) {
            presenter.onTransmitterSelected(transmitter.copy().also {
                if (item.optionId == 1704) it.tamperPortEnabled = checked else it.movedAlarmEnabled = checked
            }, item)
            return
        }
        // Zone-level switches go on a copy of the zone config. An id not listed here returns
        // before anything is sent.
        val config = zoneConfigCopy() ?: return
        when (item.optionId) {
            66 -> config.chimeEnabled = checked
            68 -> config.silentEnabled = checked
            70 -> config.doubleKnockEnabled = checked
            76 -> config.armNoBypassEnabled = checked
            80 -> config.timeRestartEnabled = checked
            82 -> config.reportSendDelayTimeEnabled = checked
            65 -> config.stayAwayEnabled = checked
            79 -> config.finalDoorExitEnabled = checked
            else -> return
        }
        // Sends the changed copy together with the row, so the presenter knows which row to update
        // or report against.
        presenter.saveZoneConfig(config, item)
    }

    private inner class OptionAdapter : RecyclerView.Adapter<OptionHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            OptionHolder(LayoutInflater.from(parent.context).inflate(R.layout.p01_zone_option_item, parent, false))

        override fun getItemCount() = options.size

        override fun onBindViewHolder(holder: OptionHolder, position: Int) {
            val item = options[position]
            holder.title.setText(item.titleRes)
            // Rows of type 2 show a switch. All other rows show their value text.
            val isSwitch = item.type == 2
            holder.value.visibility = if (isSwitch) View.GONE else View.VISIBLE
            holder.value.text = item.value
            holder.switch.visibility = if (isSwitch) View.VISIBLE else View.GONE
            // The old listener is removed before isChecked is set. Otherwise, binding a recycled
            // view would fire onSwitchChanged and send a save the user never made.
            holder.switch.setOnCheckedChangeListener(null)
            holder.switch.isChecked = item.isChecked()
            holder.switch.setOnCheckedChangeListener { _, checked -> onSwitchChanged(item, checked) }
            val desc = item.bottomDesc
            // The description is shown only when the row asks for it and has a non-empty text.
            holder.desc.visibility = if (item.showBottomDesc && !desc.isNullOrEmpty()) View.VISIBLE else View.GONE
            holder.desc.text = desc
            holder.warning.visibility = if (item.warning.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.warning.text = item.warning
            // Every row, switches included, is clickable. onOptionClick ignores ids it has no
            // branch for.
            holder.itemView.setOnClickListener { onOptionClick(item) }
        }
    }

    private class OptionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_option_title)
        val value: TextView = view.findViewById(R.id.tv_option_value)
        val switch: Switch = view.findViewById(R.id.sw_option)
        val desc: TextView = view.findViewById(R.id.tv_option_desc)
        val warning: TextView = view.findViewById(R.id.tv_option_warning)
    }

    companion object {
        /**
         * Ids of the rows this activity builds itself. The presenters add rows with ids of their
         * own.
         */
        private const val ROW_NAME = 21
        private const val ROW_ZONE_TYPE = 22
        private const val ROW_SUBSYSTEM = 25
        private const val ROW_NUMBER = 27
        private const val ROW_DEVICE_TYPE = 28

        /**
         * Opens the settings of a zone the panel reports, e.g. the zone a detector was just enrolled
         * on (fromAddDevice), under the panel's virtual device id.
         */
        @JvmStatic
        fun launch(
            context: Context, zoneId: Int, detectorType: String, model: String?, virtualDeviceId: String,
            title: String?, fromAddDevice: Boolean = false
        ) {
            // Model and title are put only when they are non-null. No bypass_key is sent, so
            // bypassed starts as false until a zone status arrives.
            val i = Intent(context, DefendZoneSettingListActivity::class.java)
            i.putExtra("zone_id_key", zoneId)
            i.putExtra("detector_type_key", detectorType)
            model?.let { i.putExtra("model_key", it) }
            i.putExtra("ext_device_id_key", virtualDeviceId)
            title?.let { i.putExtra("title_key", it) }
            i.putExtra("from_add_device_key", fromAddDevice)
            context.startActivity(i)
        }
    }

    /** Opens the zone's settings from a device's status screen, with the status it last read. */
    object Navigator {
        @JvmStatic
        fun start(
            context: Context, zoneId: Int, detectorType: String, bypass: Boolean?, model: String,
            signal: Int?, title: String?, onlineStatus: Boolean, deviceId: Int, zoneDetectorType: String?,
            isAbnormal: Boolean? = null, abnormalReason: String? = null, realSignal: Int? = null,
            signalType: String? = null
        ) {
            // The title is put even when null, in which case onCreate falls back to the generic
            // title. deviceId is what the transmitter branch of onCreate reads, and
            // zoneDetectorType chooses the type that a transmitter's zone loads with.
            val i = Intent(context, DefendZoneSettingListActivity::class.java)
            i.putExtra("zone_id_key", zoneId)
            i.putExtra("detector_type_key", detectorType)
            // Bypass, signal, abnormal state and signal details are put only when they are given.
            bypass?.let { i.putExtra("bypass_key", it) }
            i.putExtra("model_key", model)
            signal?.let { i.putExtra("com.hikvision.hikconnectEXTRA_SIGNAL", it) }
            i.putExtra("title_key", title)
            i.putExtra("online_status_key", onlineStatus)
            i.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_ID", deviceId)
            i.putExtra("zone_detector_type_key", zoneDetectorType)
            isAbnormal?.let { i.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL", it) }
            abnormalReason?.let { i.putExtra("com.hikvision.hikconnectEXTRA_ABNORMAL_REASON", it) }
            realSignal?.let { i.putExtra("extra_real_signal", it) }
            signalType?.let { i.putExtra("extra_signal_type", it) }
            context.startActivity(i)
        }
    }
}

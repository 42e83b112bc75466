package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context
import com.hikvision.hikconnect.axiom2.base.BasePresenter
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.constant.ExtDeviceModelEnum
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.widget.ActionSheetListDialog
import unnamed.IsapiDataCache

/**
 * Presenter of the manual add screen: after a device type is chosen it tells the screen whether a
 * model must be chosen too, and it lists the models the panel takes for that type (from the panel's
 * capability). The older panels list models for detectors only.
 */
open class ManualAddDevicePresenter(
    val mView: ManualAddDeviceContract.ManualAddDeviceView,
    val context: Context
) : BasePresenter(mView) {

    /** The models of the chosen type, in the order the model list shows them. */
    val modelItems = ArrayList<ActionSheetListDialog.ItemInfo>()

    protected val securityCPCap: AlarmHostCap.SecurityCPCap?
        get() = (IsapiDataCache.dataMap[AlarmHostCap::class.java.name] as AlarmHostCap?)?.securityCPCap

    private val hasCustomProject: Boolean
        get() = securityCPCap?.curCustomPrj != null

    /** The model texts the panel takes for [type] (empty: no model is chosen for it). */
    open fun modelOptions(type: ExtDevType): List<String> =
        if (type == ExtDevType.Detector) securityCPCap?.detectorModel?.opt.orEmpty() else emptyList()

    /** A new type: the model chosen before is dropped, and the model row shows if the type has models. */
    fun selectDeviceType(deviceType: String) {
        val type = ExtDevType.values().firstOrNull { it.name == deviceType } ?: return
        modelItems.clear()
        mView.resetDeviceModel(null, modelOptions(type).isNotEmpty())
    }

    /** Lists the models of [deviceType] for the screen to offer. */
    fun loadDeviceModels(deviceType: String) {
        val type = ExtDevType.values().firstOrNull { it.name == deviceType } ?: return
        modelItems.clear()
        modelOptions(type).forEach { model ->
            val shown = ExtDeviceModelEnum.fromModel(model)?.getDisplayModel(hasCustomProject) ?: model
            modelItems.add(ActionSheetListDialog.ItemInfo(shown, model))
        }
        mView.showDeviceTypeList(modelItems)
    }
}

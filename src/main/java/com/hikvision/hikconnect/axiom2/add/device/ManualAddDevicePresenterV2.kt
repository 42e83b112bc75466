/*
 * Gives the model options the panel's capability offers for eight peripheral kinds, instead of the
 * base presenter's detector-only list. The base selectDeviceType and loadDeviceModels then show
 * the model row and model list for those kinds too.
 */
package com.hikvision.hikconnect.axiom2.add.device

import android.content.Context
import com.hikvision.hikconnect.axiom2.constant.ExtDevType

/** The manual add presenter of the second Axiom protocol, whose panels list models for each kind. */
class ManualAddDevicePresenterV2(
    view: ManualAddDeviceContract.ManualAddDeviceView,
    context: Context
) : ManualAddDevicePresenter(view, context) {

    override fun modelOptions(type: ExtDevType): List<String> {
        // With no capability cached, every kind gets an empty list.
        val cap = securityCPCap ?: return emptyList()
        val options = when (type) {
            ExtDevType.Detector -> cap.detectorModel
            ExtDevType.KeyPad -> cap.keypadModel
            ExtDevType.Siren -> cap.sirenModel
            ExtDevType.Repeater -> cap.repeaterModel
            ExtDevType.OutputModule -> cap.outputModuleModel
            ExtDevType.Transmitter -> cap.transmitterModel
            ExtDevType.CardReader -> cap.cardReaderModel
            ExtDevType.RemoteControl -> cap.remoteCtrlModel
            else -> null
        }
        // Any other kind, such as Card, and any kind whose capability field is absent, gives an
        // empty list, so no model is chosen.
        return options?.opt.orEmpty()
    }
}

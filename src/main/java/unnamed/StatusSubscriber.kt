/*
 * Finds one external device's status in the panel's status answer and hands it to the presenter.
 * The type picks which list is searched, and id picks the entry in it. When the answer arrives,
 * the view is told the refresh ended, whether or not the device was found.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.constant.ExtDevType
import com.hikvision.hikconnect.axiom2.external.ExtDeviceStatusContract
import com.hikvision.hikconnect.axiom2.external.ExtDeviceStatusPresenter
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp

/** Takes the status of one device (of type, with id) out of the panel's status answer. */
class StatusSubscriber(
    private val presenter: ExtDeviceStatusPresenter,
    private val type: ExtDevType,
    private val id: Int,
    private val view: ExtDeviceStatusContract.View2
) : Axiom2Subscriber<AlarmHostStatusResp>(view) {

    /**
     * The first entry whose inner device has this id is used. A null status, a null list or no
     * match leaves found null, and then the presenter is not updated.
     */
    override fun onNext(t: AlarmHostStatusResp) {
        val status = t.alarmHostStatus
        val ext = status?.exDevStatus
        val found = when (type) {
            ExtDevType.Siren -> ext?.sirenList?.firstOrNull { it.siren?.id == id }?.siren
            ExtDevType.Transmitter -> ext?.transmitterList?.firstOrNull { it.transmitter?.id == id }?.transmitter
            ExtDevType.Repeater -> ext?.repeaterList?.firstOrNull { it.repeater?.id == id }?.repeater
            ExtDevType.KeyPad -> ext?.keypadList?.firstOrNull { it.keypad?.id == id }?.keypad
            ExtDevType.CardReader -> ext?.cardReaderList?.firstOrNull { it.cardReader?.id == id }?.cardReader
            ExtDevType.OutputModule -> ext?.outputModList?.firstOrNull { it.outputMod?.id == id }?.outputMod
            ExtDevType.Output -> ext?.outputList?.firstOrNull { it.output?.id == id }?.output
            ExtDevType.RemoteControl -> ext?.remoteList?.firstOrNull { it.remote?.id == id }?.remote
            // Alarm boxes are looked up in the status's extensionList, not under exDevStatus.
            ExtDevType.AlarmBox -> status?.extensionList?.firstOrNull { it.extensionModule?.id == id }?.extensionModule
            else -> null
        }
        found?.let { presenter.updateStatus(it, type) }
        // This runs on every answer, found or not, so the refresh always ends.
        view.onStatusRefreshed(true)
    }

    override fun onError(e: Throwable) {
        // After the base subscriber's error handling, the refresh still ends, with true as in
        // onNext.
        super.onError(e)
        view.onStatusRefreshed(true)
    }
}

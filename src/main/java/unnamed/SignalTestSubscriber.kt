/*
 * Reads an alarm-host status response and shows the live signal of the single device under test.
 * The deviceType string is compared with TestDevType enum names to pick which list to read. Zones
 * come straight from alarmHostStatus, while keypads, card readers, sirens, repeaters, output
 * modules and transmitters come from exDevStatus. Only the first entry of the chosen list is used,
 * and its realSignal and signalType go to the presenter's view.
 */
package unnamed

import com.hikvision.hikconnect.axiom2.base.Axiom2Subscriber
import com.hikvision.hikconnect.axiom2.constant.TestDevType
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.setting.zone.test.SignalTestContract
import com.hikvision.hikconnect.axiom2.setting.zone.test.SignalTestPresenter

class SignalTestSubscriber(private val deviceType: String?, private val presenter: SignalTestPresenter, view: SignalTestContract.View2) : Axiom2Subscriber<AlarmHostStatusResp>(view) {
    override fun onError(e: Throwable) {
        super.onError(e)
    }

    override fun onNext(t: AlarmHostStatusResp) {
        // Both values stay null when deviceType is null, when it matches no listed name, or when
        // any level of the chosen path is missing. In those cases the view receives (null, null).
        var signalType: String? = null
        var realSignal: Int? = null
        //分别检测设备类型，取出对应的信号类型
        when {
            deviceType == TestDevType.zone.name -> {
                // firstOrNull on an empty list yields null, and the ?. chain carries that null
                // through to both values.
                val zone = t.alarmHostStatus?.zoneList?.firstOrNull()?.Zone
                realSignal = zone?.realSignal
                signalType = zone?.signalType
            }
            TestDevType.keyPad.name == deviceType -> {
                val keypadList = t.alarmHostStatus?.exDevStatus?.keypadList?.firstOrNull()?.keypad
                realSignal = keypadList?.realSignal
                signalType = keypadList?.signalType
            }
            TestDevType.cardReader.name == deviceType -> {
                val cardReaderList = t.alarmHostStatus?.exDevStatus?.cardReaderList?.firstOrNull()?.cardReader
                realSignal = cardReaderList?.realSignal
                signalType = cardReaderList?.signalType
            }
            TestDevType.siren.name == deviceType -> {
                val sirenList = t.alarmHostStatus?.exDevStatus?.sirenList?.firstOrNull()?.siren
                realSignal = sirenList?.realSignal
                signalType = sirenList?.signalType
            }
            TestDevType.repeater.name == deviceType -> {
                val repeater = t.alarmHostStatus?.exDevStatus?.repeaterList?.firstOrNull()?.repeater
                realSignal = repeater?.realSignal
                signalType = repeater?.signalType
            }
            TestDevType.outputModule.name == deviceType -> {
                val outputMod = t.alarmHostStatus?.exDevStatus?.outputModList?.firstOrNull()?.outputMod
                realSignal = outputMod?.realSignal
                signalType = outputMod?.signalType
            }
            TestDevType.transmitter.name == deviceType -> {
                val transmitter = t.alarmHostStatus?.exDevStatus?.transmitterList?.firstOrNull()?.transmitter
                realSignal = transmitter?.realSignal
                signalType = transmitter?.signalType
            }
        }
        // 显示信号
        presenter.view.showRealSignal(realSignal, signalType)
    }
}

package com.hikvision.hikconnect.axiom2.http

import com.hikvision.hikconnect.axiom2.http.bean.AddUserResp
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostCap
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusCondInfo
import com.hikvision.hikconnect.axiom2.http.bean.AlarmHostStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.ArmAndDisarmFaultReq
import com.hikvision.hikconnect.axiom2.http.bean.ArmAndDisarmFaultResp
import com.hikvision.hikconnect.axiom2.http.bean.ArmReq
import com.hikvision.hikconnect.axiom2.http.bean.BaseResponseStatusResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageListResp
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageReq
import com.hikvision.hikconnect.axiom2.http.bean.GetUsersByTypeReq
import com.hikvision.hikconnect.axiom2.http.bean.HostControlCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SubsysCapResp
import com.hikvision.hikconnect.axiom2.http.bean.OperateCodeReq
import com.hikvision.hikconnect.axiom2.http.bean.SubSysListReq
import com.hikvision.hikconnect.axiom2.http.bean.HostConfigCapResp
import com.hikvision.hikconnect.axiom2.http.bean.TestModuleOperateCodeReq
import com.hikvision.hikconnect.axiom2.http.bean.UserPermissionTemplate
import com.hikvision.hikconnect.axiom2.http.bean.ControlOutputReq
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigItem
import com.hikvision.hikconnect.axiom2.http.bean.SubsysConfigResp
import com.hikvision.hikconnect.axiom2.http.bean.SystemFaultResp
import com.hikvision.hikconnect.axiom2.http.bean.DetectionResp
import com.hikvision.hikconnect.axiom2.http.bean.DetectionSignalStrengthModeReq
import com.hikvision.hikconnect.axiom2.http.bean.SignalStrengthResp
import com.hikvision.hikconnect.axiom2.http.bean.TemperatureHumidityDetectorItemResp
import com.hikvision.hikconnect.axiom2.http.bean.SystemFaultCheckInfo
import com.hikvision.hikconnect.axiom2.http.bean.SystemFaultCheckCapResp
import com.hikvision.hikconnect.axiom2.http.bean.InputProxyChannelList
import com.hikvision.hikconnect.axiom2.http.bean.UKCertificationCap
import com.hikvision.hikconnect.axiom2.http.bean.UKCertificationInfo
import com.hikvision.hikconnect.axiom2.http.bean.UserCheckResponse
import com.hikvision.hikconnect.axiom2.http.bean.ZoneItemConfigInfo
import com.hikvision.hikconnect.axiom2.http.bean.ZoneModReq
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedCap
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedInfo
import com.hikvision.hikconnect.axiom2.http.bean.MessageSendPhoneAdvancedListResp
import com.hikvision.hikconnect.axiom2.http.bean.SendARCCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SendArcListResp
import com.hikvision.hikconnect.axiom2.http.bean.SendCloudCapResp
import com.hikvision.hikconnect.axiom2.http.bean.SendCloudResp
import com.hikvision.hikconnect.axiom2.http.bean.ZoneAlarmTimeFilterCap
import com.hikvision.hikconnect.axiom2.http.bean.ZoneAlarmTimeFilterInfo
import com.hikvision.hikconnect.axiom2.http.bean.UserPermission
import com.hikvision.hikconnect.axiom2.http.bean.CloudUserManageCapResp
import com.hikvision.hikconnect.axiom2.http.bean.OperatorPermissionCapResp
import com.hikvision.hikconnect.axiom2.http.bean.ResponseStatus
import com.hikvision.hikconnect.axiom2.http.bean.RepeaterCapResp
import com.hikvision.hikconnect.axiom2.http.bean.RepeaterConfigSearchByPageReq
import com.hikvision.hikconnect.axiom2.http.bean.RepeaterListResp
import com.hikvision.hikconnect.axiom2.http.bean.RepeaterModReq
import com.hikvision.hikconnect.axiom2.http.bean.ConfigRepeaterInfo
import com.hikvision.hikconnect.axiom2.http.bean.CardReaderInfo
import com.hikvision.hikconnect.axiom2.http.bean.CardReaderModReq
import com.hikvision.hikconnect.axiom2.http.bean.KeypadInfo
import com.hikvision.hikconnect.axiom2.http.bean.KeypadModReq
import com.hikvision.hikconnect.axiom2.http.bean.CardModReq
import com.hikvision.hikconnect.axiom2.http.bean.ConfigCardInfo
import com.hikvision.hikconnect.axiom2.http.bean.OutputModuleModReq
import com.hikvision.hikconnect.axiom2.http.bean.ConfigOutputModuleInfo
import com.hikvision.hikconnect.axiom2.http.bean.RemoteCtrlModReq
import com.hikvision.hikconnect.axiom2.http.bean.ConfigRemoteCtrlInfo
import com.hikvision.hikconnect.axiom2.http.bean.SirenModReq
import com.hikvision.hikconnect.axiom2.http.bean.ConfigSirenItemInfo
import com.hikvision.hikconnect.axiom2.http.bean.MailingCapabilitiesResp
import com.hikvision.hikconnect.axiom2.http.bean.MailingResp
import com.hikvision.hikconnect.axiom2.http.bean.MailingTestReq
import com.hikvision.hikconnect.axiom2.http.bean.MailingTestResult
import com.hikvision.hikconnect.axiom2.http.bean.TestEmailAsyncReq
import com.hikvision.hikconnect.axiom2.http.bean.WirelessDialResp
import com.hikvision.hikconnect.axiom2.http.bean.NetTestResultResp
import io.reactivex.Observable

/**
 * The Axiom2 panel's ISAPI requests. Each call returns a cold Observable: nothing is sent before
 * it is subscribed. The panel is addressed by its device serial (see Axiom2HttpClient).
 */
object Axiom2HttpUtil {

    private const val SECURITY_CP = "/ISAPI/SecurityCP"

    private fun <T> get(deviceId: String, path: String, type: Class<T>): Observable<T> =
        Axiom2HttpClient.request(deviceId, "GET", path, null, type)

    private fun <T> put(deviceId: String, path: String, body: Any?, type: Class<T>): Observable<T> =
        Axiom2HttpClient.request(deviceId, "PUT", path, body, type)

    private fun <T> post(deviceId: String, path: String, body: Any?, type: Class<T>): Observable<T> =
        Axiom2HttpClient.request(deviceId, "POST", path, body, type)

    private fun <T> delete(deviceId: String, path: String, type: Class<T>): Observable<T> =
        Axiom2HttpClient.request(deviceId, "DELETE", path, null, type)

    // Repeaters.

    @JvmStatic
    fun getAllRepeater(deviceId: String): Observable<RepeaterListResp> =
        get(deviceId, "$SECURITY_CP/Configuration/repeaters?format=json", RepeaterListResp::class.java)

    /** One page of the repeaters (the ids of the request, if it names any). */
    @JvmStatic
    fun searchRepeaterConfigByPage(deviceId: String, req: RepeaterConfigSearchByPageReq): Observable<RepeaterListResp> =
        post(deviceId, "$SECURITY_CP/Configuration/repeaters/searchByPage?format=json", req, RepeaterListResp::class.java)

    @JvmStatic
    fun getRepeaterCap(deviceId: String): Observable<RepeaterCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/repeaters/capabilities?format=json", RepeaterCapResp::class.java)

    @JvmStatic
    fun setRepeater(deviceId: String, repeaterId: Int, req: RepeaterModReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/repeaters/$repeaterId?format=json", req, BaseResponseStatusResp::class.java)

    @JvmStatic
    /** Puts the panel into the asynchronous add mode for a repeater. */
    fun setRepeaterMode(deviceId: String, req: RepeaterModReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/repeaters/asyncAddMode?format=json", req, BaseResponseStatusResp::class.java)

    /** The panel's result of the asynchronous repeater add. */
    fun getAddRepeaterAsync(deviceId: String): Observable<ConfigRepeaterInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/repeaters/asyncAddResult?format=json", ConfigRepeaterInfo::class.java)

    /** Puts the panel into the asynchronous add mode for a card reader. */
    fun setCardReaderMode(deviceId: String, req: CardReaderModReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/cardReaders/asyncAddMode?format=json", req, BaseResponseStatusResp::class.java)

    /** The panel's result of the asynchronous card reader add. */
    fun getCurrentCardReaderAsync(deviceId: String): Observable<CardReaderInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/cardReaders/asyncAddResult?format=json", CardReaderInfo::class.java)

    /** The settings of one card reader. */
    fun getCardReader(deviceId: String, cardReaderId: Int): Observable<CardReaderInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/cardReaders/$cardReaderId?format=json", CardReaderInfo::class.java)

    /** The limits of the card readers' settings. */
    fun getCardReaderCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.CardReaderCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/cardReaders/capabilities?format=json",
            com.hikvision.hikconnect.axiom2.http.bean.CardReaderCapResp::class.java)

    /** Writes the settings of one card reader. */
    fun setCardReader(deviceId: String, cardReaderId: Int, info: CardReaderInfo): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/cardReaders/$cardReaderId?format=json", info, BaseResponseStatusResp::class.java)

    /** Puts the panel into the asynchronous add mode for a keypad. */
    fun setKeypadMode(deviceId: String, req: KeypadModReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/keypads/asyncAddMode?format=json", req, BaseResponseStatusResp::class.java)

    /** The panel's result of the asynchronous keypad add. */
    fun getAddKeypadAsync(deviceId: String): Observable<KeypadInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/keypads/asyncAddResult?format=json", KeypadInfo::class.java)

    /** Puts the panel into the asynchronous add mode for a card. */
    fun setCardMode(deviceId: String, req: CardModReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/cards/asyncAddMode?format=json", req, BaseResponseStatusResp::class.java)

    /** The panel's result of the asynchronous card add. */
    fun getCardAddAsync(deviceId: String): Observable<ConfigCardInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/cards/asyncAddResult?format=json", ConfigCardInfo::class.java)

    /** Puts the panel into the asynchronous add mode for an output module. */
    fun setOutputModuleMode(deviceId: String, req: OutputModuleModReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/outputModules/asyncAddMode?format=json", req, BaseResponseStatusResp::class.java)

    /** The panel's result of the asynchronous output module add. */
    fun getAddOutputModuleAsync(deviceId: String): Observable<ConfigOutputModuleInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/outputModules/asyncAddResult?format=json", ConfigOutputModuleInfo::class.java)

    /** Puts the panel into the asynchronous add mode for a remote control. */
    fun setRemoteCtrlMode(deviceId: String, req: RemoteCtrlModReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/remoteCtrl/asyncAddMode?format=json", req, BaseResponseStatusResp::class.java)

    /** The panel's result of the asynchronous remote control add. */
    fun getRemoteCtrlAddAsync(deviceId: String): Observable<ConfigRemoteCtrlInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/remoteCtrl/asyncAddResult?format=json", ConfigRemoteCtrlInfo::class.java)

    /** Puts the panel into the asynchronous add mode for a detector (zone). */
    fun setZoneMode(deviceId: String, req: ZoneModReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/zones/asyncAddMode?format=json", req, BaseResponseStatusResp::class.java)

    /** The panel's result of the asynchronous detector add: the zone the detector was enrolled on. */
    fun getAddZoneAsync(deviceId: String): Observable<ZoneItemConfigInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/asyncAddResult?format=json", ZoneItemConfigInfo::class.java)

    /** Puts the panel into the asynchronous add mode for a siren. */
    fun setSirenMode(deviceId: String, req: SirenModReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/sirens/asyncAddMode?format=json", req, BaseResponseStatusResp::class.java)

    /** The panel's result of the asynchronous siren add. */
    fun getAddSirenAsync(deviceId: String): Observable<ConfigSirenItemInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/sirens/asyncAddResult?format=json", ConfigSirenItemInfo::class.java)

    /** The settings of the panel's sirens. */
    fun getSirens(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.SirenResp> =
        get(deviceId, "$SECURITY_CP/Configuration/sirens?format=json", com.hikvision.hikconnect.axiom2.http.bean.SirenResp::class.java)

    /** The limits of the sirens' settings. */
    fun getSirenCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.SirenCapabilityResp> =
        get(deviceId, "$SECURITY_CP/Configuration/sirens/capabilities?format=json",
            com.hikvision.hikconnect.axiom2.http.bean.SirenCapabilityResp::class.java)

    /** Writes the settings of one siren. */
    fun setSiren(deviceId: String, sirenId: Int, info: com.hikvision.hikconnect.axiom2.http.bean.SirenItemInfo): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/sirens/$sirenId?format=json", info, BaseResponseStatusResp::class.java)

    /** The status of one siren, asked by its id (panels whose capability offers it). */
    fun getSirenById(deviceId: String, sirenId: Int): Observable<AlarmHostStatusResp.SirenItem> =
        get(deviceId, "$SECURITY_CP/status/sirens/$sirenId?format=json", AlarmHostStatusResp.SirenItem::class.java)

    fun deleteRepeater(deviceId: String, repeaterId: Int): Observable<BaseResponseStatusResp> =
        delete(deviceId, "$SECURITY_CP/Configuration/repeaters/$repeaterId?format=json", BaseResponseStatusResp::class.java)
    // Push (event sending) settings: cloud, ARC, phone.

    @JvmStatic
    fun getSendCloudCap(deviceId: String): Observable<SendCloudCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/messageSend/cloud/capabilities?format=json", SendCloudCapResp::class.java)

    @JvmStatic
    fun getSendCloud(deviceId: String): Observable<SendCloudResp> =
        get(deviceId, "$SECURITY_CP/Configuration/messageSend/cloud?format=json", SendCloudResp::class.java)

    @JvmStatic
    fun setSendCloud(deviceId: String, req: SendCloudResp): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/messageSend/cloud?format=json", req, BaseResponseStatusResp::class.java)

    @JvmStatic
    fun getMessageSendPhoneAdvancedCap(deviceId: String): Observable<MessageSendPhoneAdvancedCap> =
        get(deviceId, "$SECURITY_CP/Configuration/messageSend/phoneAdvanced/capabilities?format=json", MessageSendPhoneAdvancedCap::class.java)

    @JvmStatic
    fun getMessageSendPhoneAdvancedConfig(deviceId: String): Observable<MessageSendPhoneAdvancedListResp> =
        get(deviceId, "$SECURITY_CP/Configuration/messageSend/phoneAdvanced?format=json", MessageSendPhoneAdvancedListResp::class.java)

    /** Saves the sending settings of the phone slot [id]. */
    @JvmStatic
    fun setMessageSendPhoneAdvanced(deviceId: String, id: Int, req: MessageSendPhoneAdvancedInfo): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/messageSend/phoneAdvanced/$id?format=json", req, BaseResponseStatusResp::class.java)

    @JvmStatic
    fun getZoneAlarmTimeFilterCap(deviceId: String): Observable<ZoneAlarmTimeFilterCap> =
        get(deviceId, "$SECURITY_CP/Configuration/zoneAlarmTimeFilter/capabilities?format=json", ZoneAlarmTimeFilterCap::class.java)

    @JvmStatic
    fun getZoneAlarmTimeFilterInfo(deviceId: String): Observable<ZoneAlarmTimeFilterInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/zoneAlarmTimeFilter?format=json", ZoneAlarmTimeFilterInfo::class.java)

    @JvmStatic
    fun getSendArcCap(deviceId: String): Observable<SendARCCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/messageSend/ARC/capabilities?format=json", SendARCCapResp::class.java)

    @JvmStatic
    fun getSendArcList(deviceId: String): Observable<SendArcListResp> =
        get(deviceId, "$SECURITY_CP/Configuration/messageSend/ARC?format=json", SendArcListResp::class.java)

    @JvmStatic
    fun setSendArc(deviceId: String, arcId: Int, item: SendArcListResp.SendArcListItem): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/messageSend/ARC/$arcId?format=json", item, BaseResponseStatusResp::class.java)

    // System options (regional certification, fault checks).

    @JvmStatic
    fun getUKCertificationCap(deviceId: String): Observable<UKCertificationCap> =
        get(deviceId, "$SECURITY_CP/Configuration/UKCertification/capabilities?format=json", UKCertificationCap::class.java)

    @JvmStatic
    fun getUKCertificationResp(deviceId: String): Observable<UKCertificationInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/UKCertification?format=json", UKCertificationInfo::class.java)

    /** Saves the fields the info sets (null fields are left out of the body). */
    @JvmStatic
    fun setUKCertification(deviceId: String, info: UKCertificationInfo): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/UKCertification?format=json", info, BaseResponseStatusResp::class.java)

    @JvmStatic
    fun getFaultCheckCap(deviceId: String): Observable<SystemFaultCheckCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/faultCheck/capabilities?format=json", SystemFaultCheckCapResp::class.java)

    @JvmStatic
    fun getFaultCheckInfo(deviceId: String): Observable<SystemFaultCheckInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/faultCheck?format=json", SystemFaultCheckInfo::class.java)

    /** The network cameras linked to the panel. */
    @JvmStatic
    fun getInputChannelList(deviceId: String): Observable<InputProxyChannelList> =
        get(deviceId, "/ISAPI/ContentMgmt/InputProxy/channels?format=json", InputProxyChannelList::class.java)

    /** Saves the fault check fields the info sets (null fields are left out of the body). */
    @JvmStatic
    fun setFaultCheckInfo(deviceId: String, info: SystemFaultCheckInfo): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/faultCheck?format=json", info, BaseResponseStatusResp::class.java)

    /** What the panel offers in the arming options. */
    @JvmStatic
    fun getAdvanceConfigCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.AdvanceConfigCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/advanceCfg/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.AdvanceConfigCapResp::class.java)

    /** The arming options. */
    @JvmStatic
    fun getAdvanceConfig(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.AdvanceConfigInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/advanceCfg?format=json", com.hikvision.hikconnect.axiom2.http.bean.AdvanceConfigInfo::class.java)

    /** Saves the arming options the info sets (null fields are left out of the body). */
    @JvmStatic
    fun setAdvanceConfig(deviceId: String, info: com.hikvision.hikconnect.axiom2.http.bean.AdvanceConfigInfo): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/advanceCfg?format=json", info, BaseResponseStatusResp::class.java)

    /** The system management settings (volume, voice prompts, indicators, ...). */
    @JvmStatic
    fun getSystemManage(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.SystemManageInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/systemManage?format=json", com.hikvision.hikconnect.axiom2.http.bean.SystemManageInfo::class.java)

    @JvmStatic
    fun getSystemManageCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.SystemManageCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/systemManage/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.SystemManageCapResp::class.java)

    /** Saves the system management fields the info sets (null fields are left out of the body). */
    @JvmStatic
    fun setSystemManage(deviceId: String, info: com.hikvision.hikconnect.axiom2.http.bean.SystemManageInfo): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/systemManage?format=json", info, BaseResponseStatusResp::class.java)

    /** The panel's alarm times (perimeter delay, siren time). */
    @JvmStatic
    fun getDeviceTime(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.DeviceTimeInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/deviceTime?format=json", com.hikvision.hikconnect.axiom2.http.bean.DeviceTimeInfo::class.java)

    @JvmStatic
    fun setDeviceTime(deviceId: String, info: com.hikvision.hikconnect.axiom2.http.bean.DeviceTimeInfo): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/deviceTime?format=json", info, BaseResponseStatusResp::class.java)

    /** The settings shared by all external devices, and their ranges. */
    @JvmStatic
    fun getExDeviceCommonCfgCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.ExDeviceCommonCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/exDevice/common/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.ExDeviceCommonCapResp::class.java)

    @JvmStatic
    fun getExDeviceCommonCfg(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.ExDeviceCommonResp> =
        get(deviceId, "$SECURITY_CP/Configuration/exDevice/common?format=json", com.hikvision.hikconnect.axiom2.http.bean.ExDeviceCommonResp::class.java)

    @JvmStatic
    fun setExDeviceCommonCfg(deviceId: String, req: com.hikvision.hikconnect.axiom2.http.bean.ExDeviceCommonResp): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/exDevice/common?format=json", req, BaseResponseStatusResp::class.java)

    /** Restarts the wired detectors the request names. */
    @JvmStatic
    fun rebootAccessModuleDetector(deviceId: String, req: com.hikvision.hikconnect.axiom2.http.bean.RebootAccessModuleDetectorReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/control/accessModule/detector/reboot?format=json", req, BaseResponseStatusResp::class.java)

    /** The device types the panel can enrol in register mode. */
    @JvmStatic
    fun getRegisterModeCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.RegisterModeCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/registerMode/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.RegisterModeCapResp::class.java)

    /** Puts a device into signal-strength detection (mode "enter") or takes it out ("exit"). */
    @JvmStatic
    fun startSignalStrengthDetection(deviceId: String, req: DetectionSignalStrengthModeReq): Observable<DetectionResp> =
        put(deviceId, "$SECURITY_CP/control/signalStrengthDetection?format=json", req, DetectionResp::class.java)

    /** One reading of a device's signal; devType is a TestDevType name. */
    @JvmStatic
    fun getSignalStrength(deviceId: String, devType: String, devId: Int): Observable<SignalStrengthResp> =
        get(deviceId, "$SECURITY_CP/status/signalStrength/$devType/$devId?format=json", SignalStrengthResp::class.java)

    /** Saves a zone's temperature/humidity detector settings (alarm side, thresholds). */
    @JvmStatic
    fun setTemperatureHumidityDetectorItemConfig(deviceId: String, zoneId: Int, req: TemperatureHumidityDetectorItemResp): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/temperatureHumidityDetector?format=json", req, BaseResponseStatusResp::class.java)

    @JvmStatic
    fun getTemperatureHumidityDetectorItemConfig(deviceId: String, zoneId: Int): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/temperatureHumidityDetector?format=json", TemperatureHumidityDetectorItemResp::class.java) as Observable<Any>

    /** The temperature detectors' capability for a zone (parsed as TemperatureHumidityDetectorCapResp). */
    @JvmStatic
    fun getTemperatureHumidityDetectorCap(deviceId: String, zoneId: Int): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/temperatureHumidityDetector/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.TemperatureHumidityDetectorCapResp::class.java) as Observable<Any>

    @JvmStatic
    fun getAlarmHostCap(deviceId: String): Observable<AlarmHostCap> =
        get(deviceId, "$SECURITY_CP/capabilities?format=json", AlarmHostCap::class.java)

    /** Asks for the states the condition names: host, links, battery, subsystems, devices. */
    @JvmStatic
    fun getExternalDeviceStatus(deviceId: String, cond: AlarmHostStatusCondInfo): Observable<AlarmHostStatusResp> =
        post(deviceId, "$SECURITY_CP/status/exDevStatus?format=json", cond, AlarmHostStatusResp::class.java)

    @JvmStatic
    fun getSubsysConfig(deviceId: String): Observable<SubsysConfigResp> =
        get(deviceId, "$SECURITY_CP/Configuration/subSys?format=json", SubsysConfigResp::class.java)

    @JvmStatic
    fun setSubsystemConfig(deviceId: String, subsysId: Int, item: SubsysConfigItem): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/subSys/$subsysId?format=json", item, BaseResponseStatusResp::class.java)

    /** Arms the subsystems the request lists, each with its own arm type. */
    @JvmStatic
    fun arm(deviceId: String, req: ArmReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/control/arm?format=json", req, BaseResponseStatusResp::class.java)

    /** Arms one subsystem, or several given as "1,2", in the given way ("away", "stay"). */
    @JvmStatic
    fun armSubSys(deviceId: String, subsys: String, way: String): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/control/arm/$subsys?ways=$way&format=json", null, BaseResponseStatusResp::class.java)

    @JvmStatic
    fun armSubSysWithPwd(deviceId: String, subsys: String, way: String, req: OperateCodeReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/control/arm/$subsys?ways=$way&format=json", req, BaseResponseStatusResp::class.java)

    @JvmStatic
    fun disarm(deviceId: String, req: SubSysListReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/control/disarm?format=json", req, BaseResponseStatusResp::class.java)

    @JvmStatic
    fun disarmSubsys(deviceId: String, subsys: String): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/control/disarm/$subsys?format=json", null, BaseResponseStatusResp::class.java)

    @JvmStatic
    fun disarmSubSysWithPwd(deviceId: String, subsys: String, req: OperateCodeReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/control/disarm/$subsys?format=json", req, BaseResponseStatusResp::class.java)

    @JvmStatic
    fun clearAlarm(deviceId: String, req: SubSysListReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/control/clearAlarm?format=json", req, BaseResponseStatusResp::class.java)

    @JvmStatic
    fun clearAlarm(deviceId: String, subsys: String): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/control/clearAlarm/$subsys?format=json", null, BaseResponseStatusResp::class.java)

    @JvmStatic
    fun clearAlarmWithPwd(deviceId: String, subsys: String, req: OperateCodeReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/control/clearAlarm/$subsys?format=json", req, BaseResponseStatusResp::class.java)

    /** Starts (or polls) the fault check of the listed subsystems; see ArmFault.status. */
    @JvmStatic
    fun getSysFault(deviceId: String, req: SubSysListReq): Observable<SystemFaultResp> =
        post(deviceId, "$SECURITY_CP/status/systemFault?format=json", req, SystemFaultResp::class.java)

    /** Arms (or disarms) despite faults, as the fault dialog's user chose. */
    @JvmStatic
    fun armAndDisarmFault(deviceId: String, req: ArmAndDisarmFaultReq): Observable<ArmAndDisarmFaultResp> =
        put(deviceId, "$SECURITY_CP/control/armAndDisarmFault?format=json", req, ArmAndDisarmFaultResp::class.java)

    /** All the panel's users. */
    @JvmStatic
    fun getCloudUserManageList(deviceId: String): Observable<CloudUserManageListResp> =
        get(deviceId, "$SECURITY_CP/CloudUserManage/users?format=json", CloudUserManageListResp::class.java)

    /** The users matching a name, e-mail or phone condition. */
    @JvmStatic
    fun getUsersByType(deviceId: String, req: GetUsersByTypeReq): Observable<CloudUserManageListResp> =
        post(deviceId, "$SECURITY_CP/CloudUserManage/users/byType?format=json", req, CloudUserManageListResp::class.java)

    @JvmStatic
    fun cloudUserAdd(deviceId: String, req: CloudUserManageReq): Observable<AddUserResp> =
        post(deviceId, "$SECURITY_CP/CloudUserManage/users?format=json", req, AddUserResp::class.java)

    /** Deletes the users the request names. */
    @JvmStatic
    fun deleteCloudUser(deviceId: String, req: com.hikvision.hikconnect.axiom2.http.bean.DeleteCloudUserReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/CloudUserManage/users/delete?format=json", req, BaseResponseStatusResp::class.java)

    @JvmStatic
    fun setCloudUser(deviceId: String, userId: Int, req: CloudUserManageReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/CloudUserManage/users/$userId?format=json", req, BaseResponseStatusResp::class.java)

    /** One user permission of the panel's permission list (the UserPermission [id]). */
    @JvmStatic
    fun getUserPermission(deviceId: String, id: Int): Observable<UserPermission> =
        get(deviceId, "/ISAPI/Security/UserPermission/$id?format=json", com.google.gson.JsonObject::class.java)
            .map { com.google.gson.Gson().fromJson(it.getAsJsonObject("UserPermission") ?: com.google.gson.JsonObject(), UserPermission::class.java) }

    /** The permissions of the panel user of a name and type. */
    @JvmStatic
    fun getUserPermissionByName(deviceId: String, req: com.hikvision.hikconnect.axiom2.http.bean.GetUserPermissionReq): Observable<com.hikvision.hikconnect.axiom2.http.bean.UserPermissionResp> =
        post(deviceId, "/ISAPI/Security/UserPermission/byUserName?format=json", req, com.hikvision.hikconnect.axiom2.http.bean.UserPermissionResp::class.java)

    /** Checks the session of the user the app logged in as. */
    @JvmStatic
    fun userCheck(deviceId: String): Observable<UserCheckResponse> =
        get(deviceId, "/ISAPI/Security/userCheck?format=json", UserCheckResponse::class.java)

    @JvmStatic
    /** The host configuration capability (what the host's settings take). */
    fun getHostConfigCap(deviceId: String): Observable<HostConfigCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/host/capabilities?format=json", HostConfigCapResp::class.java)

    /**
     * Whether the panel offers the Ezviz cloud: true when it answers the cloud access capability,
     * false when it refuses it.
     */
    fun getEzvizDeviceCap(deviceId: String): Observable<Boolean> =
        get(deviceId, "/ISAPI/System/Network/EZVIZ/capabilities?format=json", BaseResponseStatusResp::class.java)
            .map { true }
            .onErrorReturnItem(false)

    /** Checks a keypad operation code before an operation is sent with it. */
    fun testModuleOperateCode(deviceId: String, req: TestModuleOperateCodeReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/control/testModuleOperateCode?format=json", req, BaseResponseStatusResp::class.java)

    /** Sets the permissions a type of user (userType) gets on the panel. */
    fun setUserPermissionTemplate(deviceId: String, req: UserPermissionTemplate): Observable<BaseResponseStatusResp> =
        put(deviceId, "/ISAPI/Security/UserPermission/template?format=json", req, BaseResponseStatusResp::class.java)

    /** Switches one of the panel's outputs (relays) on or off. */
    fun ctrlOutput(deviceId: String, outputId: Int, req: ControlOutputReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/control/outputs/$outputId?format=json", req, BaseResponseStatusResp::class.java)

    /** Answers the faults found before arming: the subsystems arm with them or not (cancel). */
    fun confirmSysFault(deviceId: String, req: SubSysListReq): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/control/systemFault/confirm?format=json", req, BaseResponseStatusResp::class.java)

    /** What the panel offers in the subsystems' timed settings. */
    @JvmStatic
    fun getSubsysTimeCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeCapabilityResp> =
        get(deviceId, "$SECURITY_CP/Configuration/subSysTime/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeCapabilityResp::class.java)

    /** The timed settings of every subsystem. */
    @JvmStatic
    fun getSubsysTimeConfig(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeConfigListResp> =
        get(deviceId, "$SECURITY_CP/Configuration/subSysTime?format=json", com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeConfigListResp::class.java)

    /** The timed settings of the subsystems the request names (panels that search them by page). */
    @JvmStatic
    fun getSubSysTimeConfigList(deviceId: String, req: com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeReq): Observable<com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeSearchResp> =
        post(deviceId, "$SECURITY_CP/Configuration/subSysTime/SearchResult?format=json", req, com.hikvision.hikconnect.axiom2.http.bean.SubSysTimeSearchResp::class.java)

    /** Sets the timed settings of subsystem [subsysId]. */
    @JvmStatic
    fun setSubsysTimeConfig(deviceId: String, subsysId: Int, config: com.hikvision.hikconnect.axiom2.http.bean.ConfigSubSysTimeInfo): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/subSysTime/$subsysId?format=json", config, BaseResponseStatusResp::class.java)

    /** One page of the zones' status (the condition names the search and the page). */
    @JvmStatic
    fun getZoneStatusByPage(deviceId: String, req: com.hikvision.hikconnect.axiom2.http.bean.ZoneCondReq): Observable<com.hikvision.hikconnect.axiom2.http.bean.ZoneSearchResp> =
        post(deviceId, "$SECURITY_CP/status/zones?format=json", req, com.hikvision.hikconnect.axiom2.http.bean.ZoneSearchResp::class.java)

    fun getSubsystemCap(deviceId: String): Observable<SubsysCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/subSys/capabilities?format=json", SubsysCapResp::class.java)

    @JvmStatic
    fun getHostControlCap(deviceId: String): Observable<HostControlCapResp> =
        get(deviceId, "$SECURITY_CP/control/capabilities?format=json", HostControlCapResp::class.java)

    /** Saves one user's permissions (the UserPermission [id] of the panel's permission list). */
    @JvmStatic
    fun updateUserPermission(deviceId: String, id: Int?, userPermission: UserPermission): Observable<ResponseStatus> =
        put(deviceId, "/ISAPI/Security/UserPermission/$id?format=json", mapOf("UserPermission" to userPermission), ResponseStatus::class.java)

    /** The limits of the user fields (name, passwords, cards, remote controls) a panel user has. */
    @JvmStatic
    fun getCloudUserManageCap(deviceId: String): Observable<CloudUserManageCapResp> =
        get(deviceId, "$SECURITY_CP/CloudUserManage/users/capabilities?format=json", CloudUserManageCapResp::class.java)

    /** The permissions an operator user may be given. */
    @JvmStatic
    fun getOperatorUserPermissionCap(deviceId: String): Observable<OperatorPermissionCapResp> =
        get(deviceId, "/ISAPI/Security/UserPermission/operatorCap?format=json", OperatorPermissionCapResp::class.java)

    /** The admin user's permissions capability (what an administrator may give). */
    @JvmStatic
    fun getAdminUserPermissionCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp> =
        get(deviceId, "/ISAPI/Security/UserPermission/adminCap?format=json", com.hikvision.hikconnect.axiom2.http.bean.AdminPermissionCapResp::class.java)

    /** What an installer may do (whether it may add users, ...). */
    @JvmStatic
    fun getInstallerPermissionCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.RemotePermissionCapResp> =
        get(deviceId, "/ISAPI/Security/UserPermission/installerCap?format=json", com.hikvision.hikconnect.axiom2.http.bean.RemotePermissionCapResp::class.java)

    /** The permissions of every user. */
    @JvmStatic
    fun getUserPermissionList(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.UserPermissionListResp> =
        get(deviceId, "/ISAPI/Security/UserPermission?format=json", com.hikvision.hikconnect.axiom2.http.bean.UserPermissionListResp::class.java)

    /** Every card enrolled on the panel. */
    @JvmStatic
    fun getAllCard(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.CardListResp> =
        get(deviceId, "$SECURITY_CP/Configuration/cards?format=json", com.hikvision.hikconnect.axiom2.http.bean.CardListResp::class.java)

    /** Every remote control enrolled on the panel. */
    @JvmStatic
    fun getAllRemoteCtrlConfig(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.RemoteCtrlListResp> =
        get(deviceId, "$SECURITY_CP/Configuration/remoteCtrl?format=json", com.hikvision.hikconnect.axiom2.http.bean.RemoteCtrlListResp::class.java)

    @JvmStatic
    fun getCardModeCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.CardModeCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/cards/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.CardModeCapResp::class.java)

    @JvmStatic
    fun getRemoteCtrlModCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.RemoteCtrlModCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/remoteCtrl/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.RemoteCtrlModCapResp::class.java)

    // Event email (mailing) settings.

    @JvmStatic
    fun getMailing(deviceId: String): Observable<MailingResp> =
        get(deviceId, "$SECURITY_CP/Configuration/mailing?format=json", MailingResp::class.java)

    @JvmStatic
    fun getMailingCapabilities(deviceId: String): Observable<MailingCapabilitiesResp> =
        get(deviceId, "$SECURITY_CP/Configuration/mailing/capabilities?format=json", MailingCapabilitiesResp::class.java)

    /** Sends a test mail at once; the reply tells whether it went out. */
    @JvmStatic
    fun testNotificationEmail(deviceId: String, req: MailingTestReq): Observable<MailingTestResult> =
        post(deviceId, "$SECURITY_CP/Configuration/mailing/test?format=json", req, MailingTestResult::class.java)

    /** Starts a test mail that the panel sends in the background (see getEmailAsyncTestResult). */
    @JvmStatic
    fun testEmailAsync(deviceId: String, req: TestEmailAsyncReq): Observable<BaseResponseStatusResp> =
        post(deviceId, "$SECURITY_CP/Configuration/mailing/asyncTest?format=json", req, BaseResponseStatusResp::class.java)

    @JvmStatic
    fun getEmailAsyncTestResult(deviceId: String): Observable<MailingTestResult> =
        get(deviceId, "$SECURITY_CP/Configuration/mailing/asyncTest/result?format=json", MailingTestResult::class.java)

    // Device settings home.

    /** The panel's network capabilities (FTP, UPnP, test mails, ...). */
    @JvmStatic
    fun getNetworkCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.NetworkCapResp> =
        get(deviceId, "/ISAPI/System/Network/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.NetworkCapResp::class.java)

    /** The wireless server (access point) settings of the network interface [interfaceId]. */
    @JvmStatic
    fun getWirelessServer(deviceId: String, interfaceId: Int): Observable<com.hikvision.hikconnect.axiom2.http.bean.WirelessServerResp> =
        get(deviceId, "/ISAPI/System/Network/interfaces/$interfaceId/wirelessServer?format=json", com.hikvision.hikconnect.axiom2.http.bean.WirelessServerResp::class.java)

    /** What the owner lets the installer do on the panel. */
    @JvmStatic
    fun getInstallerPermission(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.model.InstallerPermissionInfo> =
        get(deviceId, "/ISAPI/Security/UserPermission/installer?format=json", com.hikvision.hikconnect.axiom2.model.InstallerPermissionInfo::class.java)

    /** Restarts the panel. */
    @JvmStatic
    fun reboot(deviceId: String): Observable<BaseResponseStatusResp> =
        put(deviceId, "/ISAPI/System/reboot?format=json", null, BaseResponseStatusResp::class.java)

    /** The live state of every subsystem (arming, alarm). */
    @JvmStatic
    fun getSubsysStatus(deviceId: String): Observable<AlarmHostStatusResp> =
        get(deviceId, "$SECURITY_CP/status/subSys?format=json", AlarmHostStatusResp::class.java)

    /** The zones' capability: the wireless zones (ZonesCap) and the wired ones (WiredZonesCap). */
    @JvmStatic
    fun getZoneCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.ZoneCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.ZoneCapResp::class.java)

    /** The capability of the zones of one kind ("wired" or "wireless"), for panels that tell them apart. */
    @JvmStatic
    fun getZoneCapResp(deviceId: String, zoneAttrib: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.ZoneCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/capabilities?format=json&zoneAttrib=$zoneAttrib", com.hikvision.hikconnect.axiom2.http.bean.ZoneCapResp::class.java)

    /** One zone's settings. */
    @JvmStatic
    fun getZoneConfigById(deviceId: String, zoneId: Int): Observable<ZoneItemConfigInfo> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId?format=json", ZoneItemConfigInfo::class.java)

    /** Changes one zone's settings. */
    @JvmStatic
    fun setZoneConfig(deviceId: String, zoneId: Int, req: ZoneItemConfigInfo): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId?format=json", req, BaseResponseStatusResp::class.java)

    /** Changes one zone's settings on panels that take zone parameters posted; answers the zone as it now is. */
    @JvmStatic
    fun postZoneConfigById(deviceId: String, zoneId: Int, req: ZoneItemConfigInfo): Observable<ZoneItemConfigInfo> =
        post(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId?format=json", req, ZoneItemConfigInfo::class.java)

    /** The PIR detector capability of a zone. */
    @JvmStatic
    fun getPassiveInfraredDetectorCap(deviceId: String, zoneId: Int): Observable<com.hikvision.hikconnect.axiom2.http.bean.PassiveInfraredDetectorCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/passiveInfraredDetector/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.PassiveInfraredDetectorCapResp::class.java)

    /** The PIR detector settings of a zone. */
    @JvmStatic
    fun getPassiveInfraredDetectorItemConfig(deviceId: String, zoneId: Int): Observable<com.hikvision.hikconnect.axiom2.http.bean.PassiveInfraredDetectorItemResp> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/passiveInfraredDetector?format=json", com.hikvision.hikconnect.axiom2.http.bean.PassiveInfraredDetectorItemResp::class.java)

    /** Changes the PIR detector settings of a zone (the whole settings are sent). */
    @JvmStatic
    fun setPassiveInfraredDetectorItemConfig(deviceId: String, zoneId: Int, req: com.hikvision.hikconnect.axiom2.http.bean.PassiveInfraredDetectorItemResp): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/passiveInfraredDetector?format=json", req, BaseResponseStatusResp::class.java)

    /** The CO detectors' capability. */
    @JvmStatic
    fun getCOCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.COCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/CODetector/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.COCapResp::class.java)

    /** The CO detector settings of a zone. */
    @JvmStatic
    fun getCOItemConfig(deviceId: String, zoneId: Int): Observable<com.hikvision.hikconnect.axiom2.http.bean.COItemResp> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/CODetector?format=json", com.hikvision.hikconnect.axiom2.http.bean.COItemResp::class.java)

    /** The water leak detectors' capability. */
    @JvmStatic
    fun getWaterLeakCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.WaterLeakCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/WaterLeakDetector/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.WaterLeakCapResp::class.java)

    /** The water leak detector settings of a zone. */
    @JvmStatic
    fun getWaterLeakItemConfig(deviceId: String, zoneId: Int): Observable<com.hikvision.hikconnect.axiom2.http.bean.WaterLeakItemResp> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/WaterLeakDetector?format=json", com.hikvision.hikconnect.axiom2.http.bean.WaterLeakItemResp::class.java)

    /** Changes the water leak detector settings of a zone (the whole settings are sent). */
    @JvmStatic
    fun setWaterLeakItemConfig(deviceId: String, zoneId: Int, req: com.hikvision.hikconnect.axiom2.http.bean.WaterLeakItemResp): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/WaterLeakDetector?format=json", req, BaseResponseStatusResp::class.java)

    /** The heat detectors' capability. */
    @JvmStatic
    fun getHeatDetectorCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.HeatDetectorCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/HeatDetector/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.HeatDetectorCapResp::class.java)

    /** The heat detector settings of a zone. */
    @JvmStatic
    fun getHeatDetectorItemConfig(deviceId: String, zoneId: Int): Observable<com.hikvision.hikconnect.axiom2.http.bean.HeatDetectorItemResp> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/HeatDetector?format=json", com.hikvision.hikconnect.axiom2.http.bean.HeatDetectorItemResp::class.java)

    /** Changes the heat detector settings of a zone (the whole settings are sent). */
    @JvmStatic
    fun setHeatDetectorItemConfig(deviceId: String, zoneId: Int, req: com.hikvision.hikconnect.axiom2.http.bean.HeatDetectorItemResp): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/HeatDetector?format=json", req, BaseResponseStatusResp::class.java)

    /** The magnet-shock detectors' capability for a zone (parsed as MagnetShockCapResp). */
    @JvmStatic
    fun getMagnetShockCap(deviceId: String, zoneId: Int): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/magnetShockDetector/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.MagnetShockCapResp::class.java) as Observable<Any>

    /** The magnet-shock detector settings of a zone (parsed as MagnetShockItemResp). */
    @JvmStatic
    fun getMagnetShockItemConfig(deviceId: String, zoneId: Int): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/magnetShockDetector?format=json", com.hikvision.hikconnect.axiom2.http.bean.MagnetShockItemResp::class.java) as Observable<Any>

    /** Changes the magnet-shock detector settings of a zone (the whole settings are sent). */
    @JvmStatic
    fun setMagnetShockItemConfig(deviceId: String, zoneId: Int, req: com.hikvision.hikconnect.axiom2.http.bean.MagnetShockItemResp): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/magnetShockDetector?format=json", req, BaseResponseStatusResp::class.java)

    /** The indoor dual-technology detectors' capability (parsed as IndoorDualTechnologyDetectorCapResp; typed Any for the zone screen's request list). */
    @JvmStatic
    fun getIndoorDualTechnologyDetectorCap(deviceId: String): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/IndoorDualTechnologyDetector/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.IndoorDualTechnologyDetectorCapResp::class.java) as Observable<Any>

    /** The indoor dual-technology detectors settings of a zone (parsed as IndoorDualTechnologyDetectorItemResp). */
    @JvmStatic
    fun getIndoorDualTechnologyDetectorItemConfig(deviceId: String, zoneId: Int): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/IndoorDualTechnologyDetector?format=json", com.hikvision.hikconnect.axiom2.http.bean.IndoorDualTechnologyDetectorItemResp::class.java) as Observable<Any>

    /** Changes the indoor dual-technology detectors settings of a zone (the whole settings are sent). */
    @JvmStatic
    fun setIndoorDualTechnologyDetectorItemConfig(deviceId: String, zoneId: Int, req: com.hikvision.hikconnect.axiom2.http.bean.IndoorDualTechnologyDetectorItemResp): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/IndoorDualTechnologyDetector?format=json", req, BaseResponseStatusResp::class.java)

    /** The glass-break detectors' capability (parsed as GlassBreakDetectorCapResp; typed Any for the zone screen's request list). */
    @JvmStatic
    fun getGlassBreakDetectorCapNew(deviceId: String, zoneId: Int): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/GlassBreakDetector/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.GlassBreakDetectorCapResp::class.java) as Observable<Any>

    /** The glass-break detectors settings of a zone (parsed as GlassBreakDetectorItemResp). */
    @JvmStatic
    fun getGlassBreakDetectorItemConfig(deviceId: String, zoneId: Int): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/GlassBreakDetector?format=json", com.hikvision.hikconnect.axiom2.http.bean.GlassBreakDetectorItemResp::class.java) as Observable<Any>

    /** Changes the glass-break detectors settings of a zone (the whole settings are sent). */
    @JvmStatic
    fun setGlassBreakDetectorItemConfig(deviceId: String, zoneId: Int, req: com.hikvision.hikconnect.axiom2.http.bean.GlassBreakDetectorItemResp): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/GlassBreakDetector?format=json", req, BaseResponseStatusResp::class.java)

    /** What each kind of panic button supports (parsed as PanicButtonCapResp; typed Any for the zone screen's request list). */
    @JvmStatic
    fun getPanicButtonCap(deviceId: String, zoneId: Int): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/panicButton/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.PanicButtonCapResp::class.java) as Observable<Any>

    /** The panic button settings of a zone (parsed as PanicButtonItemResp). */
    @JvmStatic
    fun getPanicButtonItemConfig(deviceId: String, zoneId: Int): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/panicButton?format=json", com.hikvision.hikconnect.axiom2.http.bean.PanicButtonItemResp::class.java) as Observable<Any>

    /** Changes the panic button settings of a zone (the whole settings are sent). */
    @JvmStatic
    fun setPanicButtonItemConfig(deviceId: String, zoneId: Int, req: com.hikvision.hikconnect.axiom2.http.bean.PanicButtonItemResp): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/panicButton?format=json", req, BaseResponseStatusResp::class.java)

    /** The curtain detectors' capability for a zone (parsed as CurtainInfraredDetectorCapResp; typed Any for the zone screen's request list). */
    @JvmStatic
    fun getCurtainInfraredDetectorCapNew(deviceId: String, zoneId: Int): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/curtainInfraredDetector/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.CurtainInfraredDetectorCapResp::class.java) as Observable<Any>

    /** The curtain detector settings of a zone (parsed as CurtainInfraredDetectorItemResp). */
    @JvmStatic
    fun getCurtainInfraredDetectorItemConfig(deviceId: String, zoneId: Int): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/curtainInfraredDetector?format=json", com.hikvision.hikconnect.axiom2.http.bean.CurtainInfraredDetectorItemResp::class.java) as Observable<Any>

    /** Changes the curtain detector settings of a zone (the whole settings are sent). */
    @JvmStatic
    fun setCurtainInfraredDetectorItemConfig(deviceId: String, zoneId: Int, req: com.hikvision.hikconnect.axiom2.http.bean.CurtainInfraredDetectorItemResp): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/curtainInfraredDetector?format=json", req, BaseResponseStatusResp::class.java)

    /** The wireless glass-break detectors' capability (parsed as WirelessGlassBreakCapResp; typed Any for the zone screen's request list). */
    @JvmStatic
    fun getWirelessGlassBreakCapNew(deviceId: String, zoneId: Int): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/WirelessGlassBreak/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.WirelessGlassBreakCapResp::class.java) as Observable<Any>

    /** The wireless glass-break detectors settings of a zone (parsed as WirelessGlassBreakItemResp). */
    @JvmStatic
    fun getWirelessGlassBreakItemConfig(deviceId: String, zoneId: Int): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/WirelessGlassBreak?format=json", com.hikvision.hikconnect.axiom2.http.bean.WirelessGlassBreakItemResp::class.java) as Observable<Any>

    /** Changes the wireless glass-break detectors settings of a zone (the whole settings are sent). */
    @JvmStatic
    fun setWirelessGlassBreakItemConfig(deviceId: String, zoneId: Int, req: com.hikvision.hikconnect.axiom2.http.bean.WirelessGlassBreakItemResp): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/WirelessGlassBreak?format=json", req, BaseResponseStatusResp::class.java)

    /** The slim magnetic contacts' capability. */
    @JvmStatic
    fun getSlimMagneticContactCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.SlimMagneticContactCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/SlimMagneticContact/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.SlimMagneticContactCapResp::class.java)

    /** The slim magnetic contact settings of a zone. */
    @JvmStatic
    fun getSlimMagneticContactItemConfig(deviceId: String, zoneId: Int): Observable<com.hikvision.hikconnect.axiom2.http.bean.SlimMagneticContactItemResp> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/SlimMagneticContact?format=json", com.hikvision.hikconnect.axiom2.http.bean.SlimMagneticContactItemResp::class.java)

    /** Changes the slim magnetic contact settings of a zone (the whole settings are sent). */
    @JvmStatic
    fun setSlimMagneticContactItemConfig(deviceId: String, zoneId: Int, req: com.hikvision.hikconnect.axiom2.http.bean.SlimMagneticContactItemResp): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/SlimMagneticContact?format=json", req, BaseResponseStatusResp::class.java)

    /** The magnetic contacts' capability. */
    @JvmStatic
    fun getMagneticContactCap(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.MagneticContactCapResp> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/MagneticContact/capabilities?format=json", com.hikvision.hikconnect.axiom2.http.bean.MagneticContactCapResp::class.java)

    /** The magnetic contact settings of a zone. */
    @JvmStatic
    fun getMagneticContactItemConfig(deviceId: String, zoneId: Int): Observable<com.hikvision.hikconnect.axiom2.http.bean.MagneticContactItemResp> =
        get(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/MagneticContact?format=json", com.hikvision.hikconnect.axiom2.http.bean.MagneticContactItemResp::class.java)

    /** Changes the magnetic contact settings of a zone (the whole settings are sent). */
    @JvmStatic
    fun setMagneticContactItemConfig(deviceId: String, zoneId: Int, req: com.hikvision.hikconnect.axiom2.http.bean.MagneticContactItemResp): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/zones/$zoneId/MagneticContact?format=json", req, BaseResponseStatusResp::class.java)

    // Mobile network: the SIM cards' dial.

    @JvmStatic
    fun getWirelessDial(deviceId: String, simId: Int): Observable<WirelessDialResp> =
        get(deviceId, "/ISAPI/System/Network/WirelessDial/Interfaces/$simId/dial?format=json", WirelessDialResp::class.java)

    /** Sets a SIM card's dial; the panel dials on one SIM at a time, so enabling one ends the other's. */
    @JvmStatic
    fun setWirelessDial(deviceId: String, simId: Int, dial: WirelessDialResp): Observable<ResponseStatus> =
        put(deviceId, "/ISAPI/System/Network/WirelessDial/Interfaces/$simId/dial?format=json", dial, ResponseStatus::class.java)

    /** Starts the panel's network test of a link (testType, e.g. "dial": the mobile link); getNetTestResult reads its result. */
    @JvmStatic
    fun startNetTest(deviceId: String, testType: String): Observable<ResponseStatus> =
        post(deviceId, "/ISAPI/System/Network/WirelessDial/netTest/$testType?format=json", null, ResponseStatus::class.java)

    @JvmStatic
    fun getNetTestResult(deviceId: String, testType: String): Observable<NetTestResultResp> =
        get(deviceId, "/ISAPI/System/Network/WirelessDial/netTest/$testType/result?format=json", NetTestResultResp::class.java)

    // Transmitters (a wireless module with a wired detector on its input and a second port) and their outputs.

    /** The transmitters' capability. */
    @JvmStatic
    fun getTransmitterCap(deviceId: String): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/transmitters/capabilities?format=json",
            com.hikvision.hikconnect.axiom2.http.bean.TransmitterCapResp::class.java) as Observable<Any>

    /** The settings of the transmitter param.id. */
    @JvmStatic
    fun getTransmitterConfig(deviceId: String, param: com.hikvision.hikconnect.axiom2.http.bean.TransmitterParam):
        Observable<com.hikvision.hikconnect.axiom2.http.bean.TransmitterResp> =
        get(deviceId, "$SECURITY_CP/Configuration/transmitters/${param.id}?format=json",
            com.hikvision.hikconnect.axiom2.http.bean.TransmitterResp::class.java)

    /** Changes the settings of a transmitter (its id is the item's transmitterId). */
    @JvmStatic
    fun setTransmitterConfig(deviceId: String, item: com.hikvision.hikconnect.axiom2.http.bean.TransmitterResp): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/transmitters/${item.transmitterId}?format=json", item, BaseResponseStatusResp::class.java)

    /** What a detector of the type param.wiredDetectorType supports when it is wired to a transmitter. */
    @JvmStatic
    fun getTransmitterExternalDetectorCap(deviceId: String, param: com.hikvision.hikconnect.axiom2.http.bean.TransmitterParam): Observable<Any> =
        post(deviceId, "$SECURITY_CP/Configuration/transmitters/externalDetector/capabilities?format=json", param,
            com.hikvision.hikconnect.axiom2.http.bean.TransmitterExternalDetectorCapResp::class.java) as Observable<Any>

    /** The settings of one output ({"Output": {...}}). */
    @JvmStatic
    fun getOutputSingleConfig(deviceId: String, outputId: Int): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/outputs/$outputId?format=json",
            com.hikvision.hikconnect.axiom2.http.bean.ConfigOutputInfo::class.java) as Observable<Any>

    /** The capability of one output. */
    @JvmStatic
    fun getOutputCap(deviceId: String, outputId: Int): Observable<Any> =
        get(deviceId, "$SECURITY_CP/Configuration/outputs/$outputId/capabilities?format=json",
            com.hikvision.hikconnect.axiom2.http.bean.OutputCapResp::class.java) as Observable<Any>

    /** Changes the settings of one output. */
    @JvmStatic
    fun setOutputConfig(deviceId: String, outputId: Int, info: com.hikvision.hikconnect.axiom2.http.bean.ConfigOutputInfo): Observable<BaseResponseStatusResp> =
        put(deviceId, "$SECURITY_CP/Configuration/outputs/$outputId?format=json", info, BaseResponseStatusResp::class.java)

    // Online upgrade of the panel's devices.

    /** The panel's devices that take an online upgrade, each with its versions and upgrade state. */
    @JvmStatic
    fun getOnlineUpgradeDevices(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.OnlineUpgradeDeviceResp> =
        get(deviceId, "$SECURITY_CP/onlineUpgrade/devices?format=json", com.hikvision.hikconnect.axiom2.http.bean.OnlineUpgradeDeviceResp::class.java)

    /** Starts the online upgrade of the device [moduleID] to its latest version. */
    @JvmStatic
    fun upgradeOnlineDevice(deviceId: String, moduleID: Int): Observable<ResponseStatus> =
        put(deviceId, "$SECURITY_CP/onlineUpgrade/devices/$moduleID/upgrade?format=json", null, ResponseStatus::class.java)

    // Custom voice prompts of the panel's phone calls.

    /** The custom voice prompts the panel holds. */
    @JvmStatic
    fun getCustomAudio(deviceId: String): Observable<com.hikvision.hikconnect.axiom2.http.bean.CustomAudioResp> =
        get(deviceId, "$SECURITY_CP/Configuration/customAudio?format=json", com.hikvision.hikconnect.axiom2.http.bean.CustomAudioResp::class.java)

    /** Deletes the custom voice prompt [id] from the panel. */
    @JvmStatic
    fun deleteCustomAudio(deviceId: String, id: Int): Observable<BaseResponseStatusResp> =
        delete(deviceId, "$SECURITY_CP/Configuration/customAudio/$id?format=json", BaseResponseStatusResp::class.java)
}

/*
 * Lets a live-play screen query and change a camera's supplement light and its siren.
 * requestAbility asks the routed ConvergenceService which light modes exist, caches the supported
 * options and failure counts in SupplementLightAbilityCache, and reports 1, 2 or 3 with the camera
 * key. getLightSetting and saveLightSetting run the ISAPI call on the io scheduler and handle
 * results on the main thread, where they dismiss the play view's waiting dialog. A camera is
 * addressed by channel when it is an IPC device or a DVR with smart night vision, and by camera
 * key otherwise; these two methods read the channelNo and cameraKey fields, which must be set
 * first. The siren methods go through DeviceManager and SwitchStatusInfoRepository.
 */
package unnamed

import android.annotation.SuppressLint

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.convergence.api.arouter.ConvergenceService
import com.hikvision.hikconnect.convergence.api.model.SupplementLightAbilityModel
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.liveplay.base.component.supplementlightV2.controller.http.SupplementLightV2Response
import com.hikvision.hikconnect.routertemp.api.arouter.cameralist.DeviceListService
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res.NormalIsapiRes
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel

import com.ys.devicemgr.DeviceManager
import com.ys.devicemgr.data.datasource.SwitchStatusInfoRepository
import com.ys.devicemgr.model.filter.DeviceSwitchType
import com.ys.ezdatasource.AsyncListener
import com.ys.ezdatasource.BaseDataRequest
import com.ys.ezdatasource.From
import com.ys.ezdatasource.Null
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WhiteLightAlarmManager(livePlayController: PlayController2) : PlayController(livePlayController) {

    /**
     * The API is created on first access and reused after that.
     */
    val supplementLightApi: SupplementLightApi by lazy {
        // 延迟初始化SupplementLightApi
        // 创建SupplementLightApi实例
        ISAPIFactory.emitter().create(SupplementLightApi::class.java)
    }
    /**
     * Read by getLightSetting and saveLightSetting. requestAbility uses its own parameters and
     * does not set these fields.
     */
    var channelNo: Int = 0
    var cameraKey: String = ""

    lateinit var deviceInfo: DeviceInfo3

    // 获取设备补光能力
    @SuppressLint("CheckResult")
    fun requestAbility(
        deviceSerial: String,
        channelNo: Int,
        iDeviceInfoParam: DeviceInfo3,
        cameraKey: String,
        callback: (Int, String) -> Unit
    ) {
        var supplementLightObservable: Observable<SupplementLightAbilityModel>? = null
        val devSupportSmartNightVision: Int =
            (iDeviceInfoParam as? DeviceInfoEx)?.deviceInfoExt?.deviceSupport?.supportSmartNightVision ?: 0
        // && binds tighter than ||, so an IPC device is always addressed by channel, while a DVR
        // needs a positive smart night vision flag. Info that is not a DeviceInfoEx counts as 0.
        if (iDeviceInfoParam.isIPCDevice || DeviceModel.getBackendDeviceModel(iDeviceInfoParam) == DeviceModel.DVR && devSupportSmartNightVision > 0) {
            supplementLightObservable =
                ARouter.getInstance().navigation(ConvergenceService::class.java)
                    ?.getSupplementLightAbilityByChannel(deviceSerial, channelNo)
        } else {
            // This reads the cameraKey parameter, not the cameraKey field.
            supplementLightObservable =
                ARouter.getInstance().navigation(ConvergenceService::class.java)
                    ?.getSupplementLightAbilityByKey(deviceSerial, cameraKey)
        }

        // If the ConvergenceService route is missing, the observable is null, nothing subscribes
        // and the callback never runs.
        supplementLightObservable?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { resultModel ->
                    AppLogger.logDebug("WhiteLightAlarm", "getAbility response")
                    val lightOptions = resultModel?.supplementLightMode?.opt

                    // 检查是否支持任一补光模式
                    val result = when {
                        // Any one of the four modes gives 1. No match, including a null option
                        // list, gives 2.
                        lightOptions?.contains("colorVuWhiteLight") == true -> 1
                        lightOptions?.contains("whiteLight") == true -> 1
                        lightOptions?.contains("eventIntelligence") == true -> 1
                        lightOptions?.contains("irLight") == true -> 1
                        else -> 2
                    }

                    if (result == 1) {
                        // lightOptions is non-null here because each branch that gives 1 needs it
                        // to contain a mode.
                        SupplementLightAbilityCache.abilityOptions[cameraKey] = lightOptions!!
                    }
                    callback(result, cameraKey)

                },
                {
                    // 按设备序列号和通道号记录失败次数
                    val retryKey = deviceSerial + channelNo
                    // A missing count counts as 1. The first failure stores 2 and reports 3. Every
                    // later failure for the same key reports 2. The key joins the serial with the
                    // channelNo parameter, so serial "ABC" and channel 1 give "ABC1".
                    if ((SupplementLightAbilityCache.retryCounts[retryKey] ?: 1) < 2) {
                        val retryCount = SupplementLightAbilityCache.retryCounts[retryKey] ?: 1
                        SupplementLightAbilityCache.retryCounts[retryKey] = retryCount + 1
                        callback(3, cameraKey)
                    } else {
                        callback(2, cameraKey)
                    }
                    AppLogger.logDebug("WhiteLightAlarm", "getAbility error")
                }
            )
    }

    // 获取补光灯设置
    @SuppressLint("CheckResult")
    fun getLightSetting(
        deviceInfo: DeviceInfo3,
        isSupportSmartNightVision: Boolean,
        callback: (SupplementLightV2Response?) -> Unit
    ) {
        Observable.fromCallable {
            val response: SupplementLightV2Response
            // The same addressing rule as in requestAbility, but it takes a boolean in place of
            // the device flag.
            if (deviceInfo.isIPCDevice || DeviceModel.getBackendDeviceModel(deviceInfo) == DeviceModel.DVR && isSupportSmartNightVision) {
                response = supplementLightApi.getSupplementLightByChannel(deviceInfo.deviceSerial, 19713, channelNo)
            } else {
                response = supplementLightApi.getSupplementLightByKey(deviceInfo.deviceSerial, 19713, 1, cameraKey)
            }
            response
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    getPlayView().dismissWaitingDialog()
                    // The callback gets the response only when it carries a supplementLightMode;
                    // otherwise, and on error, it gets null.
                    if (response?.supplementLightMode != null) {
                        callback(response)
                    } else {
                        callback(null)
                    }
                },
                {
                    getPlayView().dismissWaitingDialog()
                    getPlayView().showToast(R.string.hc_public_operational_fail)
                    callback(null)
                }
            )
    }

    // 保存补光灯设置
    @SuppressLint("CheckResult")
    fun saveLightSetting(
        deviceInfo: DeviceInfo3,
        isSupportSmartNightVision: Boolean,
        supplementLightV2Response: SupplementLightV2Response,
        resultCallback: (Boolean) -> Unit
    ) {
        Observable.fromCallable {
            val normalIsapiRes: NormalIsapiRes
            if (deviceInfo.isIPCDevice || DeviceModel.getBackendDeviceModel(deviceInfo) == DeviceModel.DVR && isSupportSmartNightVision) {
                // This goes through the same channel or camera-key addressing as getLightSetting.
                normalIsapiRes = supplementLightApi.setSupplementLightByChannel(deviceInfo.deviceSerial, 19713, channelNo, supplementLightV2Response)
            } else {
                normalIsapiRes = supplementLightApi.setSupplementLightByKey(deviceInfo.deviceSerial, 19713, 1, supplementLightV2Response, cameraKey)
            }
            normalIsapiRes
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    getPlayView().dismissWaitingDialog()
                    getPlayView().showToast(R.string.save_encrypt_password_success)
                    resultCallback(true)
                    // Only channel-addressed devices pass the saved mode to
                    // DeviceListService.showDeviceDetail, and this happens after resultCallback
                    // has run.
                    if (deviceInfo.isIPCDevice || DeviceModel.getBackendDeviceModel(deviceInfo) == DeviceModel.DVR && isSupportSmartNightVision) {
                        val deviceListService = ARouter.getInstance().navigation(DeviceListService::class.java)
                        deviceListService?.showDeviceDetail(
                            deviceInfo.deviceSerial, channelNo, supplementLightV2Response.supplementLightMode
                        )
                    }
                },
                {
                    getPlayView().dismissWaitingDialog()
                    getPlayView().showToast(R.string.hc_public_operational_fail)
                    resultCallback(false)
                }
            )
    }

    // 获取警笛能力
    /**
     * Tells [callback] whether the camera [cameraKey] of [deviceInfo] has a siren alarm: 1 it has, 2 it
     * has not, 3 the device could not be asked.
     */
    fun querySirenStatus(deviceSerial: String, deviceInfo: DeviceInfoExt, cameraKey: String, callback: (Int, String) -> Unit) {
        // The answer comes from the device data DeviceManager holds locally: supportAlarmVoice
        // must equal 1. A missing local device gives false, and so 2.
        object : BaseDataRequest() {
            override fun rawRemote(value: Any?): Any =
                DeviceManager.getDevice(deviceSerial).local()?.deviceSupport?.supportAlarmVoice == 1
        }.asyncRemote(object : AsyncListener<Boolean, Throwable>() {
            override fun onResult(result: Boolean?, from: From) = callback(if (result == true) 1 else 2, cameraKey)

            override fun onError(error: Throwable?) = callback(3, cameraKey)
        })
    }

    // 开关警笛
    /** Starts ("start") or stops the siren alarm of [deviceSerial]; [callback] hears the device's answer. */
    fun switchSirenAlarm(
        deviceSerial: String,
        action: String,
        deviceInfo: DeviceInfoExt,
        cameraKey: String,
        callback: AsyncListener<Null, Throwable>
    ) {
        // Only an exact, case-sensitive "start" switches the siren on; any other action switches
        // it off.
        SwitchStatusInfoRepository.setSwitchStatus(deviceSerial, DeviceSwitchType.SIREN, action == "start").asyncRemote(callback)
    }
}

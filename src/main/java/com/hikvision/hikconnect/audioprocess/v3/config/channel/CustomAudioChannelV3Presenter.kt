/*
 * Checks a device's audio-alarm capability and, if custom audio URLs are supported, builds one
 * channel model per camera and shows them with custom-audio counts. Two chained requests run on
 * the IO scheduler and deliver results on the main thread. The capability result first sets the
 * support flags and fills channelModels, and only then is the custom-audio list fetched, so
 * onCustomAudioInfoLoaded always works on a filled list. Both subscriptions are registered with
 * addSubscription. Any failure or missing support in the first stage ends in
 * view.onNotSupported().
 */
package com.hikvision.hikconnect.audioprocess.v3.config.channel

import com.hikvision.hikconnect.audioprocess.base.CustomAudioTypeInfoResp
import com.hikvision.hikconnect.audioprocess.v3.config.channel.model.ChannelCameraInfoV3Model
import com.hikvision.hikconnect.audioprocess.v3.config.http.api.CustomAudioInfoListBean
import com.hikvision.hikconnect.base.frame.BasePresenter
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AppLogger
import unnamed.CommonUtils
import unnamed.CustomAudioApi
import unnamed.CustomAudioChannelContract
import unnamed.CustomAudioChannelView

class CustomAudioChannelV3Presenter(private val view: CustomAudioChannelView) : BasePresenter(view), CustomAudioChannelContract {

    /**
     * Created on first access through the ISAPI factory, so nothing is built until the first
     * request runs.
     */
    private val api: CustomAudioApi by lazy { ISAPIFactory.emitter().create(CustomAudioApi::class.java) }
    /**
     * Shared between the capability callback, which fills it, and onCustomAudioInfoLoaded, which
     * sets counts on it; the same instance is handed to the view.
     */
    private val channelModels = ArrayList<ChannelCameraInfoV3Model>()

    /**
     * Both flags are only written when the device reports custom-audio support; otherwise they
     * keep false from an earlier call or from construction.
     */
    private var supportsHttpsAudioUrl = false
    private var supportsCustomAudioUrl = false

    /**
     * 获取设备是否具备自定义语音能力
     */
    override fun getDeviceIsApiAbility(deviceSerial: String) {
        // fromCallable runs the blocking API call on the IO thread, and any exception it throws
        // reaches the error handler below instead of crashing.
        val subscription = Observable.fromCallable {
            api.getAudioAlarmCapability(deviceSerial, 19713)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resp ->
                    val capability = resp.AudioAlarmCap
                    // There are three ways to reach onNotSupported here: no custom-audio support,
                    // no custom-audio URL support, or a null or empty camera list.
                    if (capability.isSupportCustomAudio) {
                        supportsHttpsAudioUrl = capability.isSupportAudioURLWithHTTPS
                        supportsCustomAudioUrl = capability.isSupportCustomAudioURL
                        if (supportsCustomAudioUrl) {
                            // This runs inside the subscriber, so the SDK service lookup and
                            // getCameraList run on the main thread.
                            val sdkService = CommonUtils.navigateWithTag(deviceSerial, "deviceSerial", HikConnectSDKService::class.java)
                            val cameraInfoList = sdkService.getCameraList(deviceSerial)
                            if (cameraInfoList == null || cameraInfoList.isEmpty()) {
                                view.onNotSupported()
                            } else {
                                // Clearing first stops a repeated capability call from adding
                                // duplicate channels.
                                if (channelModels.isNotEmpty()) {
                                    channelModels.clear()
                                }
                                for (item in cameraInfoList) {
                                    val channelCameraInfoV3Model = ChannelCameraInfoV3Model()
                                    channelCameraInfoV3Model.cameraInfo = item
                                    // Every channel gets the same fixed format values; none of
                                    // them is read from the capability response.
                                    val typeInfo = CustomAudioTypeInfoResp.CustomAudioTypeInfo()
                                    typeInfo.channelID = item.channelNo.toString()
                                    typeInfo.audioType = arrayListOf("WAV")
                                    typeInfo.bitRate = "128"
                                    typeInfo.samplingRate = "8"
                                    typeInfo.samplingBits = "16"
                                    typeInfo.AudioChannelNum = "1"
                                    typeInfo.AudioFileMaxCapacity = "512"
                                    typeInfo.maxCustomAudioNum = "3"
                                    channelCameraInfoV3Model.audioTypeInfo = typeInfo
                                    channelModels.add(channelCameraInfoV3Model)
                                }
                                // Started only after every channel model exists, so the count
                                // handler has a complete list to update.
                                val customAudioSubscription = Observable.fromCallable {
                                    api.getCustomAudioInfoList(deviceSerial, 19713) }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ customAudioResp ->
                                        onCustomAudioInfoLoaded(customAudioResp) }) {
                                        // On failure the channels are still shown, with
                                        // customAudioCount left at whatever the model holds by
                                        // default.
                                        view.showChannelList(channelModels)
                                        AppLogger.logDebug("CustomAudioChannelV3Presenter", "getCustomAudioCount error")
                                    }
                                addSubscription(customAudioSubscription)
                            }
                        } else {
                            view.onNotSupported()
                        }
                    } else {
                        view.onNotSupported()
                    }
                }) {
                    view.onNotSupported()
                    AppLogger.logDebug("CustomAudioChannelV3Presenter", "getDeviceIsApiAbility error")
                }
        addSubscription(subscription)
    }

    /**
     * Every model gets the size of the whole returned list, not a count for its own channel. For
     * example, a list of 2 entries and 3 channels gives all 3 models a count of 2. A null response
     * or an empty list leaves the counts untouched but still shows the channels.
     */
    private fun onCustomAudioInfoLoaded(customAudioResp: CustomAudioInfoListBean?) {
        val customAudioInfo = customAudioResp?.customAudioInfo
        val count = customAudioInfo?.customAudioList?.size ?: 0
        if (count > 0) {
            for (item in channelModels) {
                item.customAudioCount = customAudioInfo?.customAudioList?.size ?: 0
            }
        }
        view.showChannelList(channelModels)
    }
}

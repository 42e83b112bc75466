/*
 * Loads per-channel custom audio data for one device and hands it to a view. getAudioTypeInfo
 * starts the chain. It fetches audio type info off the main thread, matches each entry to the
 * given cameras by channel number and fills cameraInfoList. It then fires two parallel requests,
 * one for config status and one for input proxy channels, which enrich the same list entries and
 * each refresh the view. getDeviceIsApiAbility runs on its own and only records a capability flag.
 * All result callbacks run on the main thread, so the shared list is only changed there.
 */
package com.hikvision.hikconnect.audioprocess.v2.config.channel

import com.hikvision.hikconnect.audioprocess.base.AudioAlarmCapAbilityResp
import com.hikvision.hikconnect.audioprocess.base.CustomAudioConfigStatusResp
import com.hikvision.hikconnect.audioprocess.base.CustomAudioTypeInfoResp
import com.hikvision.hikconnect.audioprocess.v2.config.channel.model.ChannelCameraInfoV2Model
import com.hikvision.hikconnect.audioprocess.v2.config.http.api.CustomAudioInputProxyChannelList
import com.hikvision.hikconnect.audioprocess.v2.config.http.api.TransmissionResp
import com.hikvision.hikconnect.base.frame.BasePresenter
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.network.core.RetrofitFactory
import com.hikvision.hikconnect.routertemp.api.model.CameraServiceData
import com.hikvision.hikconnect.utils.XmlUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AppLogger
import unnamed.CustomAudioChannelContract
import unnamed.CustomAudioChannelView
import unnamed.IsapiApi
import unnamed.RetrofitApi

class CustomAudioChannelV2Presenter(val view: CustomAudioChannelView) : BasePresenter(view),
    CustomAudioChannelContract {

    /**
     * Built on first access. In the shown code that access happens inside the background
     * callables.
     */
    val isapiApi: IsapiApi by lazy {
        ISAPIFactory.emitter().create(IsapiApi::class.java)

    }
    private val retrofitApi: RetrofitApi by lazy {
        RetrofitFactory.retrofit().create(RetrofitApi::class.java)
    }
    /**
     * Shared by all callbacks: filled by onAudioTypeInfo and changed in place by the status and
     * channel callbacks. It is only ever appended to, so each getAudioTypeInfo call adds another
     * set of entries.
     */
    val cameraInfoList = ArrayList<ChannelCameraInfoV2Model>()
    /**
     * Stays false unless the capability response reports custom audio support.
     */
    private var supportsHttpsAudioUrl = false


    /**
     * Entry point of the load chain. The camera list is what the device's type info entries are
     * matched against, and the view gets showError if the request throws.
     */
    fun getAudioTypeInfo(deviceSerial: String, cameraList: ArrayList<CameraServiceData>) {
        addSubscription(
            Observable.fromCallable {
                getAudioTypeInfo(deviceSerial)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onAudioTypeInfo(deviceSerial, cameraList, it) },
                    { onAudioTypeInfoError(it) }
                )
        )

    }

    private fun getAudioTypeInfo(deviceSerial: String): CustomAudioTypeInfoResp {
        return isapiApi.getAudioTypeInfo(deviceSerial, 0x4d01)
    }

    private fun onAudioTypeInfo(
        deviceSerial: String,
        cameraList: ArrayList<CameraServiceData>,
        resp: CustomAudioTypeInfoResp
    ) {
        val typeInfoList = resp.CustomAudioTypeInfoList
        // Null or empty type info ends the chain here. No follow-up requests are made and
        // cameraInfoList is left untouched.
        if (typeInfoList.isNullOrEmpty()) {
            view.showError()
        } else {
            // Matching compares the string channelID with channelNo as text, so channelID "2"
            // matches a camera with channelNo 2. A camera matching several entries gets one model
            // per entry, and a camera with no entry gets none.
            typeInfoList.forEach { element ->
                element?.CustomAudioTypeInfo?.let { typeInfo ->
                    cameraList.forEach { cameraInfo ->
                        if (typeInfo.channelID == cameraInfo.channelNo.toString()) {
                            val cameraInfoModel = ChannelCameraInfoV2Model()
                            cameraInfoModel.cameraData = cameraInfo
                            // A matched camera is still listed when audioType is null or empty;
                            // only audioTypeInfo is left unset.
                            if (!typeInfo.audioType.isNullOrEmpty()) {
                                cameraInfoModel.audioTypeInfo =
                                    typeInfo
                            }
                            cameraInfoList.add(cameraInfoModel)
                        }
                    }
                }
            }
            // Both follow-up requests start only now because their callbacks look up entries
            // already in cameraInfoList. They run independently, may finish in either order, and
            // each calls updateCameraList.
            addSubscription(
                Observable.fromCallable { getAudioConfigStatus(deviceSerial) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onAudioConfigStatus(it) }, { onAudioConfigStatusError(it) })
            )
            addSubscription(
                Observable.fromCallable { getTransmissionChannels(deviceSerial) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { onTransmissionChannels(it) },
                        { onTransmissionChannelsError(it) })
            )

        }
    }

    private fun onAudioTypeInfoError(it: Throwable?) {
        view.showError()
    }

    private fun getAudioConfigStatus(deviceSerial: String): CustomAudioConfigStatusResp {
        return isapiApi.getAudioConfigStatus(deviceSerial, 0x4d01)
    }

    private fun onAudioConfigStatus(resp: CustomAudioConfigStatusResp) {
        val configStatusList = resp.CustomAudioInfoList
        if (configStatusList.isNullOrEmpty()) {
            // No status reported: every channel gets audio status "1"
            cameraInfoList.forEach { element ->
                element.configStatusList.add(CustomAudioConfigStatusResp.CustomAudioConfigStatus().apply {
                    channelID = element.cameraData?.channelNo.toString()
                    audioStatus = "1"
                })
            }
            view.updateCameraList(cameraInfoList)
        } else {
            // Each status is attached to every model whose channel number as text equals its
            // channelID. Statuses for unknown channels are dropped, and a model may collect
            // several.
            configStatusList.forEach { element ->
                cameraInfoList.forEach {
                    if (element.channelID == it.cameraData?.channelNo.toString()) {
                        it.configStatusList.add(element)
                    }
                }
            }
            view.updateCameraList(cameraInfoList)
        }

    }

    private fun onAudioConfigStatusError(it: Throwable?) {
        view.showError()
    }

    private fun getTransmissionChannels(deviceSerial: String): TransmissionResp {
        // The raw request line, trailing CRLF included, is sent as data through the generic isapi
        // call. execute() blocks, which is fine because this runs on the io scheduler.
        val url = "GET /ISAPI/ContentMgmt/InputProxy/channels\r\n"
        return retrofitApi.isapi(deviceSerial, 0x4d01, url).execute()
    }

    private fun onTransmissionChannels(resp: TransmissionResp) {
        AppLogger.logDebug(TAG, "getDevIndex response")
        // A failed or empty response leaves devIndex unset and skips the view refresh. The view is
        // not told about the failure.
        if (resp.isSuccess && !resp.data.isNullOrEmpty()) {
            val channelList =
                XmlUtils.parse(
                    resp.data,
                    CustomAudioInputProxyChannelList::class.java
                ).channelList

            // Here channel.id is compared with channelNo directly, not through toString as in the
            // other matches.
            channelList?.forEach { channel ->
                cameraInfoList.forEach { cameraInfo ->
                    if (channel.id == cameraInfo.cameraData?.channelNo) {
                        cameraInfo.devIndex = channel.devIndex
                    }
                }
            }

            view.updateCameraList(cameraInfoList)
        }
    }

    /**
     * Failures are only logged. The list shown by the status callback keeps no devIndex values.
     */
    private fun onTransmissionChannelsError(it: Throwable?) {
        AppLogger.logDebug(TAG, "getDevIndex error")
    }

    override fun getDeviceIsApiAbility(deviceSerial: String) {
        addSubscription(
            Observable.fromCallable { getAudioAlarmCap(deviceSerial) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onAudioAlarmCap(it) }, { onAudioAlarmCapError(it) })
        )
    }

    private fun getAudioAlarmCap(deviceSerial: String): AudioAlarmCapAbilityResp {
        return isapiApi.getAudioAlarmCap(deviceSerial, 0x4d01)
    }

    /**
     * The flag changes only when custom audio is supported; otherwise its earlier value is kept.
     */
    private fun onAudioAlarmCap(resp: AudioAlarmCapAbilityResp) {
        resp.AudioAlarmCap.apply {
            if (isSupportCustomAudio) {
                supportsHttpsAudioUrl = isSupportAudioURLWithHTTPS
            }
        }
    }

    /**
     * Only logged. supportsHttpsAudioUrl keeps its current value.
     */
    private fun onAudioAlarmCapError(it: Throwable?) {
        AppLogger.logDebug(TAG, "getDeviceIsApiAbility error")
    }


    companion object {
        private const val TAG = "CustomAudioChannelPresenter"
    }

}

/*
 * Loads and saves one channel's supplement light settings through a lazily created ISAPI client,
 * and opens a waiting dialog around each request. getSupplementLight stores the channel number in
 * channelIndex before fetching. Later saves and the device-detail navigation reuse that index, so
 * a save targets the channel loaded last, or 1 if nothing has been loaded. Both success and error
 * handlers close the dialog before calling the caller's callback. A failed fetch reports null, a
 * failed save reports false, and only a successful save navigates on to the device detail. The
 * companion helpers run all-channel and ability queries against an API the caller supplies.
 */
package com.hikvision.hikconnect.convergence.page.detail.contract

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.base.frame.BasePresenter
import com.hikvision.hikconnect.convergence.api.model.SupplementLightAbilityModel
import com.hikvision.hikconnect.convergence.api.model.SupplementLightAllChannelModel
import com.hikvision.hikconnect.convergence.api.model.SupplementLightModel
import com.hikvision.hikconnect.isapi.common.tool.ISAPIFactory
import com.hikvision.hikconnect.routertemp.api.arouter.cameralist.DeviceListService
import com.hikvision.hikconnect.sdk.pre.http.bean.device.option.isapi.res.NormalIsapiRes

import unnamed.CustomAudioChannelContract
import unnamed.DoubleLightAdjustView
import unnamed.AppLogger
import unnamed.SupplementLightApi
import unnamed.R

class DoubleLightAdjustPresenter(
    val view: DoubleLightAdjustView
) : BasePresenter(view), CustomAudioChannelContract {
    /**
     * Built on first access by ApiServiceProvider, which asks the ISAPIFactory emitter for a
     * SupplementLightApi. Later calls reuse that instance.
     */
    private val apiService by lazy(ApiServiceProvider)
    /**
     * Saves and the detail navigation use this index, taken from the channelNo passed to
     * getSupplementLight. It stays 1 until a load runs.
     */
    private var channelIndex: Int = CHANNEL_INDEX_DEFAULT

    fun getSupplementLight(deviceSerial: String, channelNo: Int, callback: (SupplementLightModel?) -> Unit) {
        // The index is stored before the request starts, so it changes even when the fetch then
        // fails.
        channelIndex = channelNo
        view.showWaitingDialog()
        // The block does the network work. Each outcome handler closes the dialog shown above.
        call(
            block = { fetchSupplementLight(deviceSerial, channelNo) },
            success = { result -> onFetchSuccess(callback, result) },
            error = { error -> onFetchError(callback, error) }
        )
    }

    fun fetchSupplementLight(deviceSerial: String, channelNo: Int): SupplementLightModel? {
        // The second argument is the fixed companion constant. Here channelNo comes from the
        // caller, which matches channelIndex because getSupplementLight has just assigned it.
        return apiService.getSupplementLight(deviceSerial, CUSTOM_AUDIO_MAX_CHANNEL, channelNo)
    }

    fun onFetchSuccess(callback: (SupplementLightModel?) -> Unit, result: SupplementLightModel?) {
        view.dismissWaitingDialog()
        callback(result)
    }

    fun onFetchError(callback: (SupplementLightModel?) -> Unit, error: Throwable) {
        view.dismissWaitingDialog()
        view.showToast(R.string.hc_public_operational_fail)
        // The callback gets null for a failed request and also for a successful request with no
        // model, so a null value covers both cases.
        callback(null)
    }

    fun setSupplementLight(
        deviceSerial: String,
        supplementLightModel: SupplementLightModel,
        callback: (Boolean) -> Unit
    ) {
        view.showWaitingDialog()
        call(
            block = { sendSupplementLight(deviceSerial, supplementLightModel) },
            success = { result -> onSendSuccess(callback, deviceSerial, supplementLightModel, result) },
            error = { error -> onSendError(callback, error) }
        )
    }

    fun sendSupplementLight(
        deviceSerial: String,
        supplementLightModel: SupplementLightModel
    ): NormalIsapiRes {
        // The channel comes from stored state, not a parameter. To save channel 3,
        // getSupplementLight(serial, 3, ...) must run first; with no earlier load, channel 1 is
        // written.
        return apiService.setSupplementLight(deviceSerial, CUSTOM_AUDIO_MAX_CHANNEL, channelIndex, supplementLightModel)
    }

    fun onSendSuccess(
        callback: (Boolean) -> Unit,
        deviceSerial: String,
        supplementLightModel: SupplementLightModel,
        result: NormalIsapiRes
    ) {
        view.dismissWaitingDialog()
        view.showToast(R.string.save_encrypt_password_success)
        callback(true)
        // The caller's callback runs before the navigation. The response body is not read apart
        // from the success path being taken.
        navigateToDeviceDetail(deviceSerial, supplementLightModel)
        AppLogger.logDebug(TAG, "setSupplementLight response")
    }

    fun onSendError(callback: (Boolean) -> Unit, error: Throwable) {
        view.dismissWaitingDialog()
        view.showToast(R.string.hc_public_operational_fail)
        callback(false)
        AppLogger.logDebug(TAG, "setSupplementLight error")
    }

    private fun navigateToDeviceDetail(deviceSerial: String, supplementLightModel: SupplementLightModel) {
        val service = ARouter.getInstance().navigation(DeviceListService::class.java)
        // If ARouter returns no DeviceListService, the detail page is not opened. The mode comes
        // from the model that was just saved.
        service?.showDeviceDetail(deviceSerial, channelIndex, supplementLightModel.getSupplementLightMode())
    }

    /**
     * This implements Function0 so that `lazy` can take it directly as the initializer.
     */
    private object ApiServiceProvider : Function0<SupplementLightApi> {
        override fun invoke(): SupplementLightApi {
            return ISAPIFactory.emitter().create(SupplementLightApi::class.java)
        }
    }

    companion object {
        private const val TAG = "DoubleLightAdjustPresenter"
        private const val CUSTOM_AUDIO_MAX_CHANNEL = 19713
        private const val CHANNEL_INDEX_DEFAULT = 1

        /**
         * Companion helpers take the API as an argument, so they work without a presenter instance
         * or its channelIndex.
         */
        fun getSupplementLightAllChannels(api: SupplementLightApi, serial: String): SupplementLightAllChannelModel? {
            return api.getAllChannelSupplementLight(serial, CUSTOM_AUDIO_MAX_CHANNEL)
        }

        fun getSupplementLightAbility(api: SupplementLightApi, serial: String, channelNo: Int): SupplementLightAbilityModel? {
            return api.getSupplementLightAbility(serial, CUSTOM_AUDIO_MAX_CHANNEL, channelNo)
        }

        fun getSupplementLightChannel(api: SupplementLightApi, serial: String, id: String): SupplementLightAbilityModel? {
            // This looks up ability data by device index, using a fixed index of 1 and the
            // caller's id.
            return api.getSupplementLightAbilityByDevIndex(serial, CUSTOM_AUDIO_MAX_CHANNEL, 1, id)
        }
    }
}

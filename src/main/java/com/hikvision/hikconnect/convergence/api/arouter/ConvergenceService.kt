package com.hikvision.hikconnect.convergence.api.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.hikvision.hikconnect.convergence.api.model.SupplementLightAbilityModel
import com.hikvision.hikconnect.convergence.api.model.SupplementLightAllChannelModel
import io.reactivex.Observable

/**
 * The installer-service (convergence) module's route service, as the device setting and camera list
 * screens use it: a camera's supplement-light abilities, read from the device, and its light setting
 * page.
 */
interface ConvergenceService : IProvider {

    /** Opens the supplement-light page of the device; [callback] gets the mode chosen there. */
    fun startDoubleLightAdjust(context: Context, deviceSerial: String, supplementOpt: String, callback: (String) -> Unit)

    fun getSupplementLightAllChannels(deviceSerial: String): Observable<SupplementLightAllChannelModel>

    fun getSupplementLightAbility(deviceSerial: String, channel: Int): Observable<SupplementLightAbilityModel>

    /** The abilities of the channel that [devIndex] (the camera's key on the device) names. */
    fun getSupplementLightChannel(deviceSerial: String, devIndex: String): Observable<SupplementLightAbilityModel>

    fun toSupplementLightSetting(context: Context, deviceSerial: String, supplementOpt: String, callback: (String) -> Unit) =
        startDoubleLightAdjust(context, deviceSerial, supplementOpt, callback)

    fun getSupplementLightAllChannel(deviceSerial: String): Observable<SupplementLightAllChannelModel> =
        getSupplementLightAllChannels(deviceSerial)

    fun getSupplementLightAbilityByChannel(deviceSerial: String, channelNo: Int): Observable<SupplementLightAbilityModel> =
        getSupplementLightAbility(deviceSerial, channelNo)

    fun getSupplementLightAbilityByKey(deviceSerial: String, cameraKey: String): Observable<SupplementLightAbilityModel> =
        getSupplementLightChannel(deviceSerial, cameraKey)
}

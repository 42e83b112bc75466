/*
 * Shows whether a camera's supplement light is on or off and opens the supplement-light settings
 * screen when tapped. The row stays hidden until ConvergenceService returns the device's light
 * ability. That request runs on an IO thread, and its result is handled on the main thread.
 * applyLightState turns the reported option string and current value into one of three states:
 * hidden, "on" in green or "off" in red. It also keeps the option string in lightMode, which
 * onClick passes to the settings screen.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.convergence.api.arouter.ConvergenceService
import com.hikvision.hikconnect.convergence.api.model.SupplementLightAbilityModel
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.ys.devicemgr.DeviceManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import unnamed.AppLogger
import unnamed.DeviceSettingContext
import unnamed.R
import unnamed.SettingHolderType

/**
 * 双光补光模式
 */
@SettingHolderType(SettingType.TYPE_DOUBLE_FILL_LIGHT)
class DoubleFillLightHolder(
    containerLayout: View,
    settingContext: DeviceSettingContext?,
    private val disposables: CompositeDisposable?
) : AbstractSettingHolder(containerLayout, settingContext, disposables) {

    private var stateText: TextView? = null

    private var retryText: TextView? = null

    private var progressBar: ProgressBar? = null

    /**
     * Holds the raw option string from the last successful load. It is cleared on error, and
     * onClick sends it as an empty string when it is null.
     */
    private var lightMode: String? = null

    override fun bindView() {
        if (checkSupported()) {
            // Hidden even when supported, so nothing shows until the ability result decides
            // visibility. If the router finds no ConvergenceService, the row stays hidden.
            setItemVisible(false)
            ARouter.getInstance().navigation(ConvergenceService::class.java)?.run {
                // The serial falls back to an empty string when there is no settings context.
                val disposable = this.getSupplementLightAbility(settingContext?.deviceSerial ?: "", 1)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(Consumer<SupplementLightAbilityModel> {
                        applyLightState(it)
                    }, Consumer<Throwable> {
                        onLoadError(it)
                    })
                // Adding the subscription to the shared CompositeDisposable lets it be disposed
                // along with the holder's other work.
                disposable?.let { disposables?.add(it) }
            }
        } else {
            setItemVisible(false)
        }
    }

    override fun findViews() {
        stateText = findView(R.id.double_light_state) as TextView?
        retryText = findView(R.id.double_light_retry) as TextView?
        progressBar = findView(R.id.double_light_progressbar) as ProgressBar?
    }

    override fun getLayoutRes() = R.layout.item_double_fill_light

    override fun isSupported(ext: DeviceInfoExt?): Boolean {
        if (ext == null) {
            return false
        }
        if (!ext.isOnline) {
            return false
        }
        if (ext.isB2C) {
            return false
        }

        // Only online, non-B2C devices whose model is exactly IPC qualify.
        return ext.deviceModel == DeviceModel.IPC
    }

    override fun onClick(v: View) {
        val activity = settingContext?.activity ?: return
        val ext = settingContext?.deviceInfo ?: return
        // The settings screen is opened only when DeviceManager has a local device object for this
        // serial; otherwise an error is logged and the click does nothing.
        DeviceManager.getDevice(ext.deviceSerial).local() as DeviceInfoExt? ?: run {
            AppLogger.logError("ReactNativeRouterService", "deviceInfoEx can not be null!!!")
            return
        }
        ARouter.getInstance().navigation(ConvergenceService::class.java)
            .toSupplementLightSetting(activity, settingContext?.deviceSerial ?: "", lightMode ?: "") {}
    }

    private fun applyLightState(it: SupplementLightAbilityModel?) {
        // The options are matched as substrings of one string, not as separate list items.
        val supplementLightOpts = it?.supplementLightMode?.opt
        this.lightMode = supplementLightOpts
        val isColorVuWhiteLight = supplementLightOpts?.contains("colorVuWhiteLight") == true
        val isIrLight = supplementLightOpts?.contains("irLight") == true
        val isEventIntelligence = supplementLightOpts?.contains("eventIntelligence") == true
        val isWhiteLight = supplementLightOpts?.contains("whiteLight") == true
        // Any of the four light modes plus a "close" option gives a state; for example, opt
        // "irLight,close" with value "irLight" gives "open", and with value "close" gives "close".
        val stateText_ =  if (!isColorVuWhiteLight && !isIrLight && !isEventIntelligence && !isWhiteLight) {
            "notSupport"
        } else if (supplementLightOpts?.contains("close") == true) {
            if (it?.supplementLightMode?.value == "close") "close" else "open"
        }  else {
            "notSupport"
        }

        if (stateText_ == "notSupport") {
            setItemVisible(false)
        } else {
            setItemVisible(true)
            containerView.visibility = View.VISIBLE
            containerView.setOnClickListener(this)
            retryText?.visibility = View.GONE
            progressBar?.visibility = View.GONE
            stateText?.visibility = View.VISIBLE
            if (stateText_ == "close") {
                stateText?.text =  getString(R.string.off)
                stateText?.setTextColor(Color.parseColor("#FF5A5A"))
            } else {
                stateText?.text = getString(R.string.hc_public_on)
                stateText?.setTextColor(Color.parseColor("#72C313"))
            }
        }
    }


    /**
     * A failed load hides the row and drops the cached options, so a later tap cannot reuse stale
     * data.
     */
    private fun onLoadError(throwable: Throwable) {
        lightMode = null
        setItemVisible(false)
    }
}

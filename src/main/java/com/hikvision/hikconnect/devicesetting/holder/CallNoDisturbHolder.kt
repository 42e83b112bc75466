/*
 * Runs one setting row through AbstractSettingHolder's lifecycle. bindViews finds the switch and
 * spinner. bindView checks support, shows the row and starts the cloud read, and onClick sends the
 * opposite of enableStatus. The read sets enableStatus and the switch. The write's outcome goes to
 * NoDisturbSettingListener, which receives this holder and the requested state. hideLoading is
 * public and static so it can end the spinner from outside the holder.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import android.widget.ProgressBar
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.widget.HikSwitchButton
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DefaultObserver
import unnamed.DeviceSettingContext
import unnamed.NoDisturbSettingListener
import unnamed.R
import unnamed.SettingHolderType

/**
 * The call do-not-disturb row of an online device that takes calls: reads the setting from the cloud, and a
 * tap on the switch asks for the other state ([NoDisturbSettingListener] keeps it once the cloud took it).
 */
@SettingHolderType(SettingType.TYPE_CALL_NO_DISTURB)
class CallNoDisturbHolder(containerLayout: View, settingContext: DeviceSettingContext?, disposable: CompositeDisposable?) :
    AbstractSettingHolder(containerLayout, settingContext, disposable) {

    /** 1 on, 0 off, as the cloud last confirmed. */
    var enableStatus = 0

    var switchButton: HikSwitchButton? = null
    private var loadingBar: ProgressBar? = null

    override fun getLayoutRes() = R.layout.layout_device_setting_call_no_disturb

    override fun bindViews() {
        switchButton = findView(R.id.call_no_disturb_switch) as HikSwitchButton?
        loadingBar = findView(R.id.call_no_disturb_loading) as ProgressBar?
    }

    /**
     * The row is hidden for offline devices too, not only for devices without call support.
     */
    override fun isSupported(ext: DeviceInfoExt?): Boolean =
        ext != null && ext.isOnline && ext.deviceSupport.supportCall == 1

    override fun bindView() {
        if (!checkSupported()) {
            setVisible(false)
            return
        }
        setVisible(true)
        switchButton?.setOnClickListener(this)
        // Without a serial the row stays visible but nothing is read, so the switch keeps its
        // default state.
        val serial = settingContext?.deviceSerial ?: return
        loadingBar?.visibility = View.VISIBLE
        // The spinner goes on before the call and off on either error or completion.
        subscribeWith(CallNoDisturbApi.create().getCallNoDisturb(serial).asObservable(), object : DefaultObserver<CallNoDisturbResp>() {
            override fun onNext(t: CallNoDisturbResp) {
                // Any value other than 1 shows the switch as off.
                enableStatus = t.enable
                switchButton?.setCheckedState(enableStatus == 1)
            }

            override fun onError(e: Throwable) = hideLoading(this@CallNoDisturbHolder)

            override fun onComplete() = hideLoading(this@CallNoDisturbHolder)
        })
    }

    override fun onClick(v: View?) {
        val serial = settingContext?.deviceSerial ?: return
        // Toggles from the last confirmed state, not from the switch's own checked state. For
        // example, enableStatus 0 asks for on.
        val enable = enableStatus != 1
        loadingBar?.visibility = View.VISIBLE
        // The spinner shown here is not hidden in this method, and enableStatus is not changed
        // here.
        SetCallNoDisturbRequest(serial, enable).asyncRemote(NoDisturbSettingListener(this, enable, callback))
    }

    companion object {
        /** Ends the row's spinner. */
        @JvmStatic
        fun hideLoading(holder: CallNoDisturbHolder) {
            holder.loadingBar?.visibility = View.GONE
        }
    }
}

/*
 * Keeps the row in step with the device's ConsumptionMode. bindView shows the row for online solar
 * cameras and loads the mode only while consumptionMode is null. loadMode hides the text and retry
 * image, shows the spinner and hands the result to ConsumptionModeObserver. Once a mode is known,
 * a tap opens the dialog preselected on it and calls setMode only for a different choice. setMode
 * copies the current settings with the two sleep flags set for the choice; on the device's answer
 * it stores that answer and refreshes the text. The static helpers map a mode to its enum and
 * name, and show the error state.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.devicesetting.widget.ConsumptionModeEnum
import com.hikvision.hikconnect.sdk.app.BaseActivity
import com.hikvision.hikconnect.sdk.pre.http.bean.isapi.ConsumptionMode
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DefaultObserver
import unnamed.ConsumptionModeDialog
import unnamed.ConsumptionModeObserver
import unnamed.DeviceSettingContext
import unnamed.GetConsumptionModeRequest
import unnamed.R
import unnamed.SetConsumptionModeRequest
import unnamed.SettingHolderType

/**
 * The power consumption mode row of a solar (battery) camera: reads the mode from the device, shows its name,
 * and on a tap offers the modes in a ConsumptionModeDialog; the chosen one is set on the device.
 * While reading, the spinner shows; a failed read shows the retry image, whose tap reads again.
 */
@SettingHolderType(SettingType.TYPE_CONSUMPTION_MODE)
class ConsumptionModeHolder(containerLayout: View, settingContext: DeviceSettingContext?, disposable: CompositeDisposable?) :
    AbstractSettingHolder(containerLayout, settingContext, disposable) {

    var modeText: TextView? = null
    var loadingBar: ProgressBar? = null
    var statusImage: ImageView? = null

    /** The mode the device answered with; null until read. */
    var consumptionMode: ConsumptionMode? = null

    /**
     * Replaced by a new dialog on each tap.
     */
    var modeDialog: ConsumptionModeDialog? = null

    override fun getLayoutRes() = R.layout.layout_device_setting_consumption_mode

    override fun bindViews() {
        modeText = findView(R.id.consumption_mode_text) as TextView?
        loadingBar = findView(R.id.consumption_mode_loading) as ProgressBar?
        statusImage = findView(R.id.consumption_mode_status) as ImageView?
    }

    override fun isSupported(ext: DeviceInfoExt?): Boolean = ext != null && ext.isOnline && ext.isSolarIPC

    override fun bindView() {
        if (!checkSupported()) {
            setVisible(false)
            return
        }
        setVisible(true)
        // The whole row is the tap target. The retry image has its own listener, which only
        // reloads.
        containerView.setOnClickListener(this)
        statusImage?.setOnClickListener { loadMode() }
        // Rebinding after a successful read does not read again.
        if (consumptionMode == null) loadMode()
    }

    private fun loadMode() {
        // Without callback, nothing is hidden, shown or read.
        val activity = callback ?: return
        val serial = settingContext?.deviceSerial ?: return
        modeText?.visibility = View.GONE
        statusImage?.visibility = View.GONE
        loadingBar?.visibility = View.VISIBLE
        subscribeWith(GetConsumptionModeRequest(serial).rxGet(), ConsumptionModeObserver(this, activity))
    }

    override fun onClick(v: View?) {
        // Taps do nothing until a mode has been read.
        val current = consumptionMode ?: return
        val activity = settingContext?.activity ?: return
        val dialog = ConsumptionModeDialog(activity)
        dialog.adapter.selectedMode = modeOf(current)
        // The choice is compared against the mode as it was when the dialog opened.
        dialog.selectionListener = { mode -> if (mode != modeOf(current)) setMode(current, mode) }
        modeDialog = dialog
        dialog.show()
    }

    private fun setMode(current: ConsumptionMode, mode: ConsumptionModeEnum) {
        val serial = settingContext?.deviceSerial ?: return
        // All other fields are carried over. NORMAL turns both sleep flags off, SLEEP turns on
        // only sleep, and TIMING_SLEEP turns on only timingSleep.
        val wanted = ConsumptionMode().apply {
            enabled = current.enabled
            powerThreshold = current.powerThreshold
            devWorkMode = current.devWorkMode
            sleep = current.sleep.copy(enabled = mode == ConsumptionModeEnum.SLEEP)
            timingSleep = current.timingSleep.copy(enabled = mode == ConsumptionModeEnum.TIMING_SLEEP)
        }
        // Both outcomes below call dismissWaitingDialog on callback.
        showLoading()
        subscribeWith(SetConsumptionModeRequest(serial, wanted).rxGet(), object : DefaultObserver<ConsumptionMode>() {
            override fun onNext(t: ConsumptionMode) {
                callback?.dismissWaitingDialog()
                // The device's answer, not wanted, becomes the stored mode, so the text shows what
                // the device reports.
                consumptionMode = t
                modeText?.text = modeText?.context?.let { getModeText(this@ConsumptionModeHolder, it) }
            }

            override fun onError(e: Throwable) {
                callback?.dismissWaitingDialog()
                // consumptionMode keeps its old value, so the text is unchanged.
                showToast(R.string.hc_public_operational_fail)
            }

            override fun onComplete() {}
        })
    }

    companion object {
        /** Sleeping until woken, sleeping on a plan, else always working. */
        @JvmStatic
        fun modeOf(mode: ConsumptionMode): ConsumptionModeEnum = when {
            // sleep wins when both flags are on. For example, sleep on with timingSleep on gives
            // SLEEP.
            mode.sleep.enabled -> ConsumptionModeEnum.SLEEP
            mode.timingSleep.enabled -> ConsumptionModeEnum.TIMING_SLEEP
            else -> ConsumptionModeEnum.NORMAL
        }

        /** The name of the holder's current mode ("" before it was read). */
        @JvmStatic
        fun getModeText(holder: ConsumptionModeHolder, context: Context): String {
            val mode = holder.consumptionMode ?: return ""
            return context.getString(modeOf(mode).nameRes)
        }

        /** The read failed: the retry image replaces the spinner and the mode. */
        @JvmStatic
        fun showLoadError(holder: ConsumptionModeHolder) {
            // The retry image shown here calls loadMode when tapped.
            holder.loadingBar?.visibility = View.GONE
            holder.modeText?.visibility = View.GONE
            holder.statusImage?.visibility = View.VISIBLE
        }
    }
}

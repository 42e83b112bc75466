/*
 * Builds the cloud-plan row. bindViews turns the whole statement text into one CloudTermsSpan link
 * and makes it clickable. bindView shows the row only for devices that are not shared and listens
 * for taps. onClick starts DeviceCloudPlanActivity with the device serial, but only when the
 * context's activity is a DeviceSettingActivity.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.cloud.DeviceCloudPlanActivity
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import io.reactivex.disposables.CompositeDisposable
import unnamed.CloudTermsSpan
import unnamed.DeviceSettingContext
import unnamed.R
import unnamed.SettingHolderType

/**
 * The cloud storage row of a device of the account's own (not shared): a tap opens the device's cloud plan
 * page; its terms line opens the cloud service terms.
 */
@SettingHolderType(SettingType.TYPE_CLOUD_PLAN)
class CloudPlanHolder(containerLayout: View, settingContext: DeviceSettingContext?, disposable: CompositeDisposable?) :
    AbstractSettingHolder(containerLayout, settingContext, disposable) {

    /** The tappable row. */
    lateinit var itemLayout: View

    /** The settings screen the row is on. */
    val settingView: DeviceSettingActivity? get() = settingContext?.activity as? DeviceSettingActivity

    override fun getLayoutRes() = R.layout.layout_device_setting_cloud_plan

    override fun bindViews() {
        // !! throws if the layout lacks the row. The lateinit field must be set here before
        // bindView uses it.
        itemLayout = findView(R.id.cloud_plan_layout)!!
        val terms = findView(R.id.cloud_plan_terms) as TextView
        val text = SpannableString(getString(R.string.cloud_statement))
        // The span covers the whole string, so a tap anywhere on the line follows it.
        text.setSpan(CloudTermsSpan(this), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        terms.text = text
        // Without LinkMovementMethod the span would not receive clicks.
        terms.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * A null device hides the row. Online state is not checked.
     */
    override fun isSupported(ext: DeviceInfoExt?): Boolean = ext != null && !ext.isShared

    override fun bindView() {
        setVisible(checkSupported())
        // The listener is attached even when the row is hidden.
        itemLayout.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val activity = settingView ?: return
        val intent = Intent(activity, DeviceCloudPlanActivity::class.java)
        // The key is written out literally. A null serial is passed through as is.
        intent.putExtra("com.hikvision.hikconnect.EXTRA_DEVICE_SERIAL", settingContext?.deviceSerial)
        activity.startActivity(intent)
    }
}

/*
 * Shows an access-control device's language row, using the language stored in the device status
 * and fetching it only when the status has none. bindView chooses between the stored value and a
 * request. loadLanguage puts the row into its spinner state and subscribes the request, handing
 * the observer this holder. The companion functions let code outside the holder switch the row to
 * its text or retry state. The requested flag is shared by bindView and loadLanguage, so rebinding
 * does not start a second automatic read; a tap on the retry image always reads again.
 */
package com.hikvision.hikconnect.devicesetting.holder

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.hikvision.hikconnect.devicesetting.holder.common.AbstractSettingHolder
import com.hikvision.hikconnect.devicesetting.holder.common.SettingType
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup
import io.reactivex.disposables.CompositeDisposable
import unnamed.DeviceLanguageObserver
import unnamed.DeviceLanguageRequest
import unnamed.DeviceSettingContext
import unnamed.R
import unnamed.SettingHolderType

/**
 * The device language row of an online ISAPI access-control device: shows the language kept in the device
 * status, else reads it from the device once (the observer keeps it in the status); a failed read shows the
 * retry image, whose tap reads again.
 */
@SettingHolderType(SettingType.TYPE_DEVICE_LANGUAGE)
class DeviceLanguageHolder(containerLayout: View, settingContext: DeviceSettingContext?, disposable: CompositeDisposable?) :
    AbstractSettingHolder(containerLayout, settingContext, disposable) {

    var languageText: TextView? = null
    private var loadingBar: ProgressBar? = null
    private var retryImage: ImageView? = null
    /**
     * Set when a read starts and never cleared, so bindView starts at most one read; any later
     * read comes only from the retry image.
     */
    private var requested = false

    override fun getLayoutRes() = R.layout.layout_device_setting_language

    override fun bindViews() {
        languageText = findView(R.id.device_language_text) as TextView?
        loadingBar = findView(R.id.device_language_loading) as ProgressBar?
        retryImage = findView(R.id.device_language_retry) as ImageView?
    }

    /**
     * All three checks must pass: a null ext, an offline device or a model outside the ISAPI
     * entrance door group hides the row.
     */
    override fun isSupported(ext: DeviceInfoExt?): Boolean =
        ext != null && ext.isOnline && DeviceModelGroup.ISAPI_ENTRANCE_DOOR.isBelong(ext.deviceModel)

    override fun bindView() {
        // An unsupported row is hidden before any listener or request is set up.
        if (!checkSupported()) {
            setVisible(false)
            return
        }
        setVisible(true)
        // Set on every bind; a new listener replaces the previous one, so repeated binds do not
        // stack handlers.
        retryImage?.setOnClickListener { loadLanguage() }
        // A null anywhere along this chain, or a blank string such as "  ", counts as no stored
        // language and leads to a request if none has been made.
        val known = settingContext?.deviceInfo?.statusInfo?.optionals?.language
        if (!known.isNullOrBlank()) {
            showLanguage(known)
        } else if (!requested) {
            loadLanguage()
        }
    }

    private fun loadLanguage() {
        // With no device info, nothing changes: requested stays false and the views keep their
        // state.
        val ext = settingContext?.deviceInfo ?: return
        requested = true
        // The row enters its waiting state before subscribing, so the spinner is already up when
        // the result arrives on the main thread.
        languageText?.visibility = View.GONE
        retryImage?.visibility = View.GONE
        loadingBar?.visibility = View.VISIBLE
        subscribeWith(DeviceLanguageRequest(ext.deviceSerial).rxGet(), DeviceLanguageObserver(ext, this))
    }

    /**
     * Shows exactly one of spinner, text and retry image, as onLanguageLoadFailed does for the
     * retry case.
     */
    private fun showLanguage(language: String) {
        loadingBar?.visibility = View.GONE
        retryImage?.visibility = View.GONE
        languageText?.visibility = View.VISIBLE
        languageText?.text = language
    }

    /**
     * Taps on the row itself do nothing; only the retry image has a handler.
     */
    override fun onClick(v: View?) {}

    companion object {
        @JvmStatic
        fun onLanguageLoaded(holder: DeviceLanguageHolder, language: String) = holder.showLanguage(language)

        @JvmStatic
        fun onLanguageLoadFailed(holder: DeviceLanguageHolder) {
            holder.loadingBar?.visibility = View.GONE
            holder.languageText?.visibility = View.GONE
            holder.retryImage?.visibility = View.VISIBLE
        }
    }
}

/*
 * Receives a device's language query result and reports it to a DeviceLanguageHolder. A present,
 * non-blank language is written into the device's status options, saved, and passed to
 * onLanguageLoaded. An error, an absent value or a blank string all end in onLanguageLoadFailed,
 * and completion adds nothing.
 */
package unnamed

import com.google.common.base.Optional
import com.hikvision.hikconnect.devicesetting.holder.DeviceLanguageHolder
import com.hikvision.hikconnect.sdk.pre.http.bean.device.entrace.DeviceLanguageRes
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt
import io.reactivex.observers.DefaultObserver

class DeviceLanguageObserver(
    val deviceInfo: DeviceInfoExt,
    val languageHolder: DeviceLanguageHolder
) : DefaultObserver<Optional<DeviceLanguageRes>>() {

    public override fun onError(e: Throwable) {
        DeviceLanguageHolder.onLanguageLoadFailed(languageHolder)
    }

    public override fun onNext(deviceLanguageOpt: Optional<DeviceLanguageRes>) {
        var success = false
        if (deviceLanguageOpt.isPresent) {
            val deviceLanguage: String? = deviceLanguageOpt.get().language
            if (!deviceLanguage.isNullOrBlank()) {
                success = true
                // The language is stored and saved only when statusInfo exists, but the holder is
                // told of success either way.
                if (deviceInfo.statusInfo != null) {
                    deviceInfo.statusInfo.optionals?.language = deviceLanguageOpt.get().language
                }
                if (deviceInfo.statusInfo != null) {
                    deviceInfo.statusInfo.save()
                }
                DeviceLanguageHolder.onLanguageLoaded(
                    languageHolder,
                    deviceLanguage!!
                )
            }
        }
        if (!success) {
            DeviceLanguageHolder.onLanguageLoadFailed(
                languageHolder
            )
        }
    }

    override fun onComplete() {
        // do nothing
    }
}

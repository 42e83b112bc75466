/*
 * Decides whether to show a one-time fingerprint guide dialog, and offers gateway box lookups
 * through the router. The guide needs the global SHOW_FINGERPRINT_GUIDE flag, fingerprint support,
 * no record for the device, a false arouted flag and the PASSWORD_FREE_ENTRANCE_DOOR model.
 * Per-device records live in FINGERPRINT_TIP_DEVICES as a JSON object from serial to Boolean.
 * hasShownFingerPrint reads them and setFingerprintTipShown writes them, while
 * showFingerprintPrompt only reads them. The box helpers each fetch IGatewayBoxCommonApi for the
 * serial and return one value from it.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.gateway.box.api.arouter.api.IGatewayBoxCommonApi
import com.hikvision.hikconnect.sdk.arouter.DeviceSettingService
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel
import com.hikvision.hikconnect.utils.JsonUtils
import java.util.HashMap

object FingerprintTipHelper {
    @JvmStatic
    fun showFingerprintPrompt(
        deviceSerial: String,
        isArouted: Boolean,
        hikDevice: DeviceModel?,
        context: Context
    ) {
        if (GuideSettings.SHOW_FINGERPRINT_GUIDE.get() == true && BiometricUtils.isFingerprintAvailable()) {
            val shown = hasShownFingerPrint(deviceSerial);
            if (shown) {
                return
            }
            if(isArouted){
                return;
            }
            if(hikDevice == DeviceModel.PASSWORD_FREE_ENTRANCE_DOOR){
                // The global flag is cleared before the dialog appears, so the guide is not
                // offered again for any device, whichever button is pressed.
                GuideSettings.SHOW_FINGERPRINT_GUIDE.set(false);

                // The dialog can't be cancelled by back or outside taps. Not yet opens a second
                // notice, and Settings calls setDeviceDefault for this serial with false.
                val builder = AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage(context.resources.getString(R.string.finger_message))
                    .setNegativeButton(
                        R.string.hc_public_permission_not_yet, {
                                p0, p1 -> showFingerprintSettingPrompt(context, p0, p1)
                        }
                    )
                    .setPositiveButton(
                        R.string.hc_settings, {
                                dialog,which-> openDeviceSettings(context, deviceSerial, dialog, which)
                        }
                    )
                builder.show()
            }
        }
    }

    @JvmStatic
    private fun showFingerprintSettingPrompt(context: Context, p0: DialogInterface?, p1: Int) {
        val builder = AlertDialog.Builder(context)
            .setCancelable(false).setMessage(context.resources.getString(R.string.finger_set_message))
            .setPositiveButton(context.resources.getString(R.string.hc_public_ok),
                {_,_ -> {}})
                builder.show()
    }

    @JvmStatic
    private fun openDeviceSettings(
        context: Context,
        deviceSerial: String,
        p0: DialogInterface?,
        p1: Int
    ) {
        ARouter.getInstance().navigation(DeviceSettingService::class.java).setDeviceDefault(
            context, deviceSerial,false            )
    }

    @JvmStatic
    fun fetchBoxStatusText(deviceSerial: String): String? {
        // The non-null cast throws if the router returns null; the same lookup is repeated in each
        // box helper.
        val service = RouterUtils.checkAndNavigate(
            deviceSerial, "deviceSerial", IGatewayBoxCommonApi::class.java) as IGatewayBoxCommonApi;
        return service.getDeviceName(deviceSerial);
    }

    @JvmStatic
    fun fetchBoxModeText(deviceSerial: String): String? {
        val service = RouterUtils.checkAndNavigate(
            deviceSerial, "deviceSerial", IGatewayBoxCommonApi::class.java) as IGatewayBoxCommonApi;
        return service.getDeviceType(deviceSerial);
    }

    @JvmStatic
    fun fetchBoxSettings(deviceSerial: String): DeviceInfo3? {
        val service = RouterUtils.checkAndNavigate(
            deviceSerial, "deviceSerial", IGatewayBoxCommonApi::class.java) as IGatewayBoxCommonApi;
        return service.findDevice(deviceSerial);
    }

    @JvmStatic
    fun hasShownFingerPrint(deviceSerial: String): Boolean {
        val fingerprintText: String? = GuideSettings.FINGERPRINT_TIP_DEVICES.get()
        val hashMap: HashMap<String, Any>? =
            JsonUtils.fromJson(fingerprintText, HashMap::class.java) as HashMap<String, Any>?
        val state: Any? = hashMap?.get(deviceSerial)
        // A missing map, a missing key or a null value all give false. With stored {"A1":true}, A1
        // gives true and B2 gives false.
        return state as Boolean? ?: false
    }

    @JvmStatic
    fun isBoxFlagEnabled(deviceSerial: String): Boolean {
        val service = RouterUtils.checkAndNavigate(
            deviceSerial, "deviceSerial", IGatewayBoxCommonApi::class.java) as IGatewayBoxCommonApi;
        return service.isDeviceSupported(deviceSerial);
    }

    @JvmStatic
    fun setFingerprintTipShown(deviceSerial: String, needShow: Boolean) {
        val fingerprintText: String? = GuideSettings.FINGERPRINT_TIP_DEVICES.get()
        val hashMap: HashMap<String, Any?> =
            JsonUtils.fromJson(fingerprintText, HashMap::class.java) as HashMap<String, Any?>? ?: HashMap()
        hashMap.put(deviceSerial, needShow)
        GuideSettings.FINGERPRINT_TIP_DEVICES.set(JsonUtils.toJson(hashMap))
    }
}

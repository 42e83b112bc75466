package unnamed;

import android.app.Activity;

import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt;

/**
 * What the rows of the device settings screen share: the screen, and the device it shows (its local record,
 * or only its serial where the device has no record, as for the devices behind a gateway box).
 */
public class DeviceSettingContext {

    private final Activity activity;
    private DeviceInfoExt deviceInfo;
    private final String deviceSerial;

    public DeviceSettingContext(Activity activity, DeviceInfoExt deviceInfo, String deviceSerial) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
        this.deviceSerial = deviceSerial;
    }

    public Activity getActivity() {
        return activity;
    }

    public DeviceInfoExt getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoExt deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** The serial given, else the device record's. */
    public String getDeviceSerial() {
        if (deviceSerial != null) return deviceSerial;
        return deviceInfo == null ? null : deviceInfo.getDeviceSerial();
    }
}

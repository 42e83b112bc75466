package unnamed;

import com.hikvision.hikconnect.sdk.devicemgt.add.AddDeviceType;
import com.hikvision.hikconnect.sdk.devicemgt.add.NetConfigType;
import com.hikvision.ys.pub.ap.NetConfigPurpose;

/**
 * The add flow's state as the network-configuration pages read it. What the search and type pages
 * gathered (serial, verify code, model, add type, network type, purpose) is kept by AddConfigManager
 * and read through here; the configuration pages' own values (admin password, SADP discovery,
 * result) are kept here.
 */
public class DeviceAddInfo {

    /** Hears the end of the add flow (the status set by setAddStatus); cleared when the flow ends. */
    public interface AddCallback {
        void onAddStatus(int status);
    }

    public static AddCallback addCallback;

    private static final DeviceAddInfo INSTANCE = new DeviceAddInfo();

    private boolean sadpMode;
    private boolean smartConfigMode;
    private String adminPwd;
    private int addStatus;
    private String apDeviceSerial;
    private String apVerifyCode;
    private String apDeviceModel;
    private int autoWireFrequencyStatus;

    public static DeviceAddInfo getInstance() {
        return INSTANCE;
    }

    private static AddConfigManager config() {
        return AddConfigManager.getInstance();
    }

    public String getDeviceSerial() { return config().getDeviceSerial(); }
    public String getVerifyCode() { return config().getVerifyCode(); }
    /** The device's model name. */
    public String getDeviceType() { return config().getDeviceType(); }
    public String getDeviceModel() { return config().getDeviceType(); }
    public AddDeviceType getAddDeviceType() { return config().getAddDeviceType(); }
    public NetConfigType getNetConfigType() { return config().getNetConfigType(); }
    public NetConfigPurpose getNetConfigPurpose() { return config().getPurpose(); }

    /** The device is looked for on the local network (SADP) rather than waited for on the cloud. */
    public boolean isSadpMode() { return sadpMode; }
    public void setSadpMode(boolean sadpMode) { this.sadpMode = sadpMode; }
    /** The device is being given the Wi-Fi by one-step (smart) configuration. */
    public boolean getSmartConfigMode() { return smartConfigMode; }
    public void setSmartConfigMode(boolean smartConfigMode) { this.smartConfigMode = smartConfigMode; }
    /** The device's admin password (set when it is activated). */
    public String getAdminPwd() { return adminPwd; }
    public void setAdminPwd(String adminPwd) { this.adminPwd = adminPwd; }

    /** The verify (security) code the device is added with. */
    public String getSecCode() { return config().getVerifyCode(); }

    /** The device the AP configuration reported (its serial, verify code and model). */
    public String getApDeviceSerial() { return apDeviceSerial; }
    public void setApDeviceSerial(String apDeviceSerial) { this.apDeviceSerial = apDeviceSerial; }
    public String getApVerifyCode() { return apVerifyCode; }
    public void setApVerifyCode(String apVerifyCode) { this.apVerifyCode = apVerifyCode; }
    public String getApDeviceModel() { return apDeviceModel; }
    public void setApDeviceModel(String apDeviceModel) { this.apDeviceModel = apDeviceModel; }
    /** The device's automatic wireless-frequency status, sent with the add (0 when it reports none). */
    public int getAutoWireFrequencyStatus() { return autoWireFrequencyStatus; }
    public void setAutoWireFrequencyStatus(int autoWireFrequencyStatus) { this.autoWireFrequencyStatus = autoWireFrequencyStatus; }

    public int getAddStatus() { return addStatus; }

    /** Ends the add flow with [status] (1: the device was added) and tells the flow's callback. */
    public void setAddStatus(int status) {
        addStatus = status;
        AddCallback callback = addCallback;
        if (callback != null) {
            callback.onAddStatus(status);
        }
    }
}

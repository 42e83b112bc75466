// Stands in for the maker's device-manager library (com.ys.devicemgr): a device's reported status,
// kept in DeviceManager's store.
package com.ys.devicemgr.model.filter;

public class DeviceStatusInfo {
    private String deviceSerial;
    /** 1 armed (defence on), 0 disarmed. */
    private int globalStatus;
    private int alarmSoundMode;
    private int ipcDisturbStatus;
    private Optionals optionals = new Optionals();

    public String getDeviceSerial() { return deviceSerial; }
    public void setDeviceSerial(String deviceSerial) { this.deviceSerial = deviceSerial; }
    public int getGlobalStatus() { return globalStatus; }
    public void setGlobalStatus(int globalStatus) { this.globalStatus = globalStatus; }
    public boolean isDefenceOn() { return globalStatus == 1; }
    public int getAlarmSoundMode() { return alarmSoundMode; }
    public void setAlarmSoundMode(int alarmSoundMode) { this.alarmSoundMode = alarmSoundMode; }
    public int getIpcDisturbStatus() { return ipcDisturbStatus; }
    public void setIpcDisturbStatus(int ipcDisturbStatus) { this.ipcDisturbStatus = ipcDisturbStatus; }
    public Optionals getOptionals() { return optionals; }
    public void setOptionals(Optionals optionals) { this.optionals = optionals; }

    /** Keeps this status in the store (it is the stored object itself, so nothing more to copy). */
    public void save() {
    }

    /** Further status values of some device kinds. */
    public static class Optionals {
        private int acsOpenTime = -1;
        private int batteryKeepAlive;
        private String language;
        /** The light's brightness level (0..100). */
        private int brightness;

        public int getAcsOpenTime() { return acsOpenTime; }
        public void setAcsOpenTime(int acsOpenTime) { this.acsOpenTime = acsOpenTime; }
        public int getBatteryKeepAlive() { return batteryKeepAlive; }
        public void setBatteryKeepAlive(int batteryKeepAlive) { this.batteryKeepAlive = batteryKeepAlive; }
        public String getLanguage() { return language; }
        public void setLanguage(String language) { this.language = language; }
        public int getBrightness() { return brightness; }
        public void setBrightness(int brightness) { this.brightness = brightness; }
    }
}

// Stands in for the maker's player SDK (com.hikvision.hikconnect.ysplayer): the player's view of
// one device, with its sign-in over the device SDK (devicestandin.DeviceLogin here).
package com.hikvision.hikconnect.ysplayer.api.model.init;

public class DeviceParam {

    private final String deviceSerial;
    private final boolean local;
    private final int supportCloud;
    private final String ip;
    private final int port;
    private final String userName;
    private final String password;
    private int loginId = -1;

    public DeviceParam(String deviceSerial, boolean local, int supportCloud, String ip, int port,
                       String userName, String password) {
        this.deviceSerial = deviceSerial;
        this.local = local;
        this.supportCloud = supportCloud;
        this.ip = ip;
        this.port = port;
        this.userName = userName;
        this.password = password;
    }

    public String getDeviceSerial() { return deviceSerial; }
    public boolean isLocal() { return local; }
    public int getSupportCloud() { return supportCloud; }
    public int getLoginId() { return loginId; }

    /** Signs in; the session id (or -1 when refused) is kept in loginId. */
    public int login() {
        loginId = devicestandin.DeviceLogin.login(deviceSerial, ip, port, userName, password);
        return loginId;
    }

    public void logout() {
        if (loginId >= 0) {
            devicestandin.DeviceLogin.logout(deviceSerial);
        }
        loginId = -1;
    }
}

package com.hikvision.hikconnect.hikrouter.device.data;

import com.hikvision.hikconnect.hikrouter.device.data.dao.RouterDeviceInfo;
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx;
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt;
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel;
import com.ys.devicemgr.model.DeviceInfo;

/**
 * A router kept on this phone, as the device list shows it: its serial, name (the name the user gave
 * it, else its model), model, MAC address and status (0 online, 1 wrong password, 10086 not logged
 * in, -2 not activated, 3001 not reachable, -1 network error).
 */
public class RouterDeviceInfoEx extends DeviceInfoEx {

    private final RouterDeviceInfo routerDeviceInfo;

    public RouterDeviceInfoEx(RouterDeviceInfo routerDeviceInfo) {
        super(toDeviceInfoExt(routerDeviceInfo));
        this.routerDeviceInfo = routerDeviceInfo;
    }

    private static DeviceInfoExt toDeviceInfoExt(RouterDeviceInfo router) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceSerial(router.getDeviceSerial() != null ? router.getDeviceSerial() : "");
        String name = router.getRouterName();
        deviceInfo.setName(name == null || name.isEmpty() ? router.getModel() : name);
        deviceInfo.setDeviceType(router.getModel());
        deviceInfo.setVersion(router.getSoft_ver());
        deviceInfo.setStatus(router.getOnlineStatus() == 0 ? 1 : 0);
        DeviceInfoExt ext = new DeviceInfoExt();
        ext.setDeviceInfo(deviceInfo);
        return ext;
    }

    public RouterDeviceInfo getRouterDeviceInfo() { return routerDeviceInfo; }

    public String getMacAddress() {
        return routerDeviceInfo.getMacAddress() != null ? routerDeviceInfo.getMacAddress() : "";
    }

    public int getOnlineStatus() { return routerDeviceInfo.getOnlineStatus(); }

    @Override
    public DeviceModel getEnumModel() { return DeviceModel.ROUTER; }
}

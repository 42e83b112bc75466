package com.hikvision.hikconnect.hikrouter.entity;

import java.util.List;

/**
 * The router's terminal list (JSON): one entry per terminal it has seen, each with its device
 * info; onlineStatus is "online" for a terminal connected now.
 */
public class TerminalList {

    public List<DeviceInfoListBean> deviceList;

    public static class DeviceInfoListBean {

        public DeviceInfoBean deviceInfo;

        public static class DeviceInfoBean {
            public String deviceName;
            public String macAddress;
            public String ipAddress;
            public String onlineStatus;
        }
    }
}

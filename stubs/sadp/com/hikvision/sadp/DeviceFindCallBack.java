// Stand-in for the SADP SDK's discovery callback (com.hikvision.sadp): called once per device that answers.
package com.hikvision.sadp;

public interface DeviceFindCallBack {
    void fDeviceFindCallBack(SADP_DEVICE_INFO deviceInfo);
}

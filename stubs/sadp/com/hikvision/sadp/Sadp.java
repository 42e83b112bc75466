// Stand-in for the SADP SDK (com.hikvision.sadp.Sadp), the maker's device discovery on the local network.
// There is no network discovery here: the devices "on the network" are the ones a host (the program's
// device stand-ins, or a test) puts in the in-memory list; a started search answers each inquiry with them.
package com.hikvision.sadp;

import java.util.ArrayList;
import java.util.List;

public class Sadp {
    private static final Sadp INSTANCE = new Sadp();

    private final List<SADP_DEVICE_INFO> localDevices = new ArrayList<>();
    private DeviceFindCallBack callBack;
    private int lastError;

    /** The device was not found on the local network. */
    public static final int SADP_DEVICE_NOT_FOUND = 2002;
    /** The device has been activated already. */
    public static final int SADP_DEVICE_ACTIVATED = 2021;

    public static Sadp getInstance() {
        return INSTANCE;
    }

    /** Puts a device on the stand-in local network. */
    public synchronized void addLocalDevice(SADP_DEVICE_INFO info) {
        localDevices.add(info);
    }

    public synchronized void removeAllLocalDevices() {
        localDevices.clear();
    }

    /** Starts the search: the callback hears of every device on the network, now and at each inquiry. */
    public boolean SADP_Start_V30(DeviceFindCallBack callBack) {
        synchronized (this) {
            this.callBack = callBack;
        }
        return SADP_SendInquiry();
    }

    public boolean SADP_SendInquiry() {
        DeviceFindCallBack cb;
        List<SADP_DEVICE_INFO> found;
        synchronized (this) {
            cb = callBack;
            found = new ArrayList<>(localDevices);
        }
        if (cb == null) {
            return false;
        }
        for (SADP_DEVICE_INFO info : found) {
            cb.fDeviceFindCallBack(info);
        }
        return true;
    }

    public synchronized boolean SADP_Stop() {
        callBack = null;
        return true;
    }

    public boolean SADP_Clearup() {
        return true;
    }

    /**
     * Activates the device with serial [serialNo] on the local network with [password] as its admin
     * password: 1 when it is activated, 0 otherwise (the reason by SADP_GetLastError).
     */
    public synchronized int SADP_ActivateDevice(String serialNo, String password) {
        for (SADP_DEVICE_INFO info : localDevices) {
            if (serialNo != null && serialNo.equals(SadpText.of(info.szSerialNO))) {
                if (info.byActivated == 1) {
                    lastError = SADP_DEVICE_ACTIVATED;
                    return 0;
                }
                info.byActivated = 1;
                lastError = 0;
                return 1;
            }
        }
        lastError = SADP_DEVICE_NOT_FOUND;
        return 0;
    }

    public synchronized int SADP_GetLastError() {
        return lastError;
    }
}

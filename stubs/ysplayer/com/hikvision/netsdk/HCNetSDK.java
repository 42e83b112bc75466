// Stands in for the maker's device network SDK (com.hikvision.netsdk), whose native library is not
// in this build. No device is reachable here: a search on a signed-in session (id >= 0) opens and
// finds no file (1001); a search without a session fails (-1) with error 47 (user not signed in).
package com.hikvision.netsdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HCNetSDK {

    public static final int NET_DVR_FILE_SUCCESS = 1000;
    public static final int NET_DVR_FILE_NOFIND = 1001;
    public static final int NET_DVR_ISFINDING = 1002;
    public static final int NET_DVR_NOMOREFILE = 1003;
    public static final int NET_DVR_USERNOTEXIST = 47;
    public static final int NET_DVR_PARAMETER_ERROR = 17;

    private static final HCNetSDK INSTANCE = new HCNetSDK();

    private final AtomicInteger nextHandle = new AtomicInteger();
    private final Map<Integer, Integer> openSearches = new ConcurrentHashMap<>();
    private volatile int lastError;

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    public int NET_DVR_FindFile_V30(int lUserID, NET_DVR_FILECOND cond) {
        if (lUserID < 0) {
            lastError = NET_DVR_USERNOTEXIST;
            return -1;
        }
        if (cond == null) {
            lastError = NET_DVR_PARAMETER_ERROR;
            return -1;
        }
        int handle = nextHandle.getAndIncrement();
        openSearches.put(handle, lUserID);
        lastError = 0;
        return handle;
    }

    public int NET_DVR_FindNextFile_V30(int lFindHandle, NET_DVR_FINDDATA_V30 data) {
        if (!openSearches.containsKey(lFindHandle)) {
            lastError = NET_DVR_PARAMETER_ERROR;
            return -1;
        }
        return NET_DVR_FILE_NOFIND;
    }

    public boolean NET_DVR_FindClose_V30(int lFindHandle) {
        return openSearches.remove(lFindHandle) != null;
    }

    public int NET_DVR_GetLastError() {
        return lastError;
    }
}

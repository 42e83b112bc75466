/*
 * Collects device facts read once while the class initializes: CPU count, total memory and whether
 * the device is a tablet. The static block needs ApplicationService, for a Context, and
 * HikConnectSDKService to be reachable through ARouter at first load.
 */
package com.hikvision.hikconnect.routertemp.api.constant;

import android.app.ActivityManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.app.api.arouter.ApplicationService;
import com.hikvision.hikconnect.routertemp.api.arouter.HikConnectSDKService;

import java.io.File;
import java.util.regex.Pattern;

import unnamed.PatternFileFilter;

public class Constant {
    /** The co-branding (installer logo and name) header of the home list is never shown. */
    public static final boolean HIDE_CO_BRANDING = false;
    public static int cpuCount;

    public static long totalMemory;

    /**
     * 判断是否是平板
     */
    public static final boolean isPad;

    static {
        int result;
        try {
            Pattern CPU_PATTERN = Pattern.compile("cpu[0-9]+");
            File dir = new File("/sys/devices/system/cpu/");
            // If listFiles returns null, reading its length throws, and the catch below falls back
            // to the runtime's processor count, at least 1.
            result = dir.listFiles(new PatternFileFilter(CPU_PATTERN)).length;
        } catch (Exception e) {
            result = Math.max(1, Runtime.getRuntime().availableProcessors());
        }
        cpuCount = result;
        ActivityManager am = ((ActivityManager) ARouter.getInstance().navigation(ApplicationService.class).getApplicationContext().getSystemService("activity"));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(memoryInfo);
            totalMemory = memoryInfo.totalMem;
        } else {
            totalMemory = 0;
        }
        isPad = ARouter.getInstance().navigation(HikConnectSDKService.class).isPad();
    }
}

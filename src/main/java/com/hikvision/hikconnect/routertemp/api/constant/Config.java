/*
 * Holds build-dependent switches: a fixed list of host names and boolean flags, each set once when
 * the class first loads by comparing the build number from the ApplicationService found through
 * ARouter with fixed values. Because these are static finals, that service must be reachable
 * through ARouter before any field here is first read.
 */
package com.hikvision.hikconnect.routertemp.api.constant;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.app.api.arouter.ApplicationService;

public class Config {
    public static final String[] domains = {"portal.example", "service.example", "gateway.example", "service-east.example", "gateway-east.example", "relay.example", "monitor.example", "player.example"};
    public static final boolean notRegion55 = ARouter.getInstance().navigation(ApplicationService.class).getBuildNumber() != 55;
    /**
     * True only when the build number matches none of the five values; each comparison repeats the
     * ARouter lookup, so the service may be asked up to five times.
     */
    public static final boolean notRegion55Or57Or45Or47Or349 = ARouter.getInstance().navigation(ApplicationService.class).getBuildNumber() != 55 && ARouter.getInstance().navigation(ApplicationService.class).getBuildNumber() != 57 && ARouter.getInstance().navigation(ApplicationService.class).getBuildNumber() != 45 && ARouter.getInstance().navigation(ApplicationService.class).getBuildNumber() != 47 && ARouter.getInstance().navigation(ApplicationService.class).getBuildNumber() != 349;

    public static final boolean isRegion349 = ARouter.getInstance().navigation(ApplicationService.class).getBuildNumber() == 349;
    /**
     * For example, build number 55 makes this true while isRegion349 stays false.
     */
    public static final boolean isRegion349Or55 = ARouter.getInstance().navigation(ApplicationService.class).getBuildNumber() == 349 || ARouter.getInstance().navigation(ApplicationService.class).getBuildNumber() == 55;
    public static final boolean isRegion349Or55Or3158 = ARouter.getInstance().navigation(ApplicationService.class).getBuildNumber() == 349 || ARouter.getInstance().navigation(ApplicationService.class).getBuildNumber() == 55 || ARouter.getInstance().navigation(ApplicationService.class).getBuildNumber() == 3158;


    /** The share guide (to a user or to an installer) opens before the share page. */
    public static final boolean SHOW_SHARE_GUIDE = true;
    /** The home list asks the service module to check the account's convergence state after each device load. */
    public static final boolean CONVERGENCE_CHECK_ENABLED = false;
}

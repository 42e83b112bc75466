/*
 * Holds a Wi-Fi switch schedule as one nested bean with an enable flag, begin and end times and a
 * week value, and prints it through toString.
 */
package com.hikvision.hikconnect.hikrouter.entity;

public class WifiTimeSwitchCfg {
    public SwitchWeekPlanCfgBean SwitchWeekPlanCfg;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Reads the nested bean directly, so SwitchWeekPlanCfg must be set before toString is
        // called.
        builder.append("WifiTimeSwitchCfg :").append("{").append("enable= ").append(SwitchWeekPlanCfg.enable)
                .append("beginTime= ").append(SwitchWeekPlanCfg.beginTime).append("endTime= ")
                .append(SwitchWeekPlanCfg.endTime).append("week= ").append(SwitchWeekPlanCfg.week).append("}\n");
        return builder.toString();
    }

    /**
     * The schedule itself. The times and the week are kept as raw strings and are not parsed here.
     */
    public static class SwitchWeekPlanCfgBean {
        // 是否打开
        public boolean enable;
        public String beginTime;

        public String endTime;
        public String week;
    }
}

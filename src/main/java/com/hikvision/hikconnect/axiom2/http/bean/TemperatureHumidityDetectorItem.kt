/*
 * Holds one temperature-humidity detector's settings on top of the base detector fields. It also
 * offers copy(), so a working copy can be edited, and a check of whether the temperature alarm is
 * on.
 */
package com.hikvision.hikconnect.axiom2.http.bean

class TemperatureHumidityDetectorItem : BaseDetectorItem() {

    /**
     * 温度报警
     */
    var temperatureAlarm: String? = null

    var mode: String? = null

    /**
     * 对应温度阈值，范围和步长见能力
     */
    var temperatureThreshold: Int? = null

    /**
     * 对应湿度阈值，范围和步长见能力
     */
    var humidity: Int? = null

    /**
     * 是否开启温度范围报警功能
     */
    var rangeAlarm: Boolean? = null

    /**
     * 温度范围报警阈值信息
     */
    var rangeParam: List<TemperatureRangeParamItem>? = null

    /**
     * 复制一个对象
     */
    fun copy(): TemperatureHumidityDetectorItem {
        // A fresh item is created first, then passed to BaseDetectorItem's copy before the fields
        // declared here are filled in.
        val detectorItem = TemperatureHumidityDetectorItem()
        super.copy(detectorItem)
        detectorItem.temperatureAlarm = temperatureAlarm
        detectorItem.mode = mode
        detectorItem.temperatureThreshold = temperatureThreshold
        detectorItem.humidity = humidity
        detectorItem.rangeAlarm = rangeAlarm
        // The list reference is assigned, not duplicated, so both items share one list. To keep
        // the original untouched, replace the list instead of editing its contents.
        detectorItem.rangeParam = rangeParam
        return detectorItem
    }

    /**
     * 温度报警是否打开
     */
    fun temperatureAlarmOpened(): Boolean {
        // Null or exactly "off" gives false; any other string, such as "on" or even "OFF", gives
        // true, because the comparison is case-sensitive.
        return temperatureAlarm != null && temperatureAlarm != "off"
    }

}

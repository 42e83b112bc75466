/*
 * Declares the screen callbacks: onDetectorSaved receives the saved detector config, and
 * onRequestComplete signals a finished request.
 */
package com.hikvision.hikconnect.axiom2.setting.zone

import com.hikvision.hikconnect.axiom2.http.bean.TemperatureHumidityDetectorItem
import unnamed.BaseView

class TemperatureSettingContract {

    interface View2: BaseView {
        fun onDetectorSaved(temperatureHumidityDetector: TemperatureHumidityDetectorItem)
        fun onRequestComplete()
    }
}

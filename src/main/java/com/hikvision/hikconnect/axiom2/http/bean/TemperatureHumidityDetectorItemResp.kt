package com.hikvision.hikconnect.axiom2.http.bean

/** A temperature/humidity detector's settings, as the panel sends and takes them. */
class TemperatureHumidityDetectorItemResp {
    var temperatureHumidityDetector: TemperatureHumidityDetectorItem? = null
}

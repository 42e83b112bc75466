/*
 * Holds one zone's status as Gson deserializes it: flat nullable fields for common state, plus one
 * nested item per detector kind. Each nested item is bound through SerializedName to its
 * capitalized JSON key. A detector kind that is absent from the JSON leaves its field null.
 * Nothing here validates or links the fields, and every field is nullable except temperature.
 */
package com.hikvision.hikconnect.axiom2.http.bean

import com.google.gson.annotations.SerializedName

class ZoneStatusInfo {

  var deviceNo: Int? = null
  var id: Int? = null

  var abnormalOrNot: Boolean? = null // 错误状态
  var abnormalReason: String? = null//错误原因
  var accessModuleType: String? = null
  var address: Int? = null //所挂设备编号
  var alarm: Boolean? = null//告警状态
  var batteryType: String? = null//电池类型
  var bypassed: Boolean? = null

  /**
   * The JSON key starts with a capital, so the field name alone would not match and the annotation
   * is needed.
   */
  @SerializedName("CODetector")
  var cODetector: COItem? = null

  var charge: String? = null
  //电池电量
  var chargeValue: Int? = null

  @SerializedName("CurtainInfraredDetector")
  var curtainInfraredDetector: CurtainInfraredDetectorItem? = null

  var detectorType: String? = null
  var enterDelay: Int? = null
  var exitDelay: Int? = null

  @SerializedName("GlassBreakDetector")
  var glassBreakDetector: GlassBreakDetectorItem? = null

  @SerializedName("HeatDetector")
  var heatDetector: HeatDetectorItem? = null
  /**
   * Gson matches the backing field name, so the JSON key must be isMasking itself.
   */
  var isMasking: Boolean? = null
  var isViaRepeater: Boolean? = null

  var magnetOpenStatus: Boolean? = null//门磁状态
  @SerializedName("MagnetShockCurrentStatus")
  var magnetShockCurrentStatus: MagnetShockCurrentStatus? = null

  @SerializedName("MagnetShockDetector")
  var magnetShockDetector: MagnetShockItem? = null

  @SerializedName("MagneticContact")
  var magneticContact: MagneticContactItem? = null
  var model: String? = null //细分设备型号

  @SerializedName("IndoorDualTechnologyDetector")
  var indoorDualTechnologyDetector: IndoorDualTechnologyDetectorItem? = null

  @SerializedName("OutdoorDetector")
  var outdoorDetector: OutdoorResp? = null

  @SerializedName("PanicButton")
  var panicButton: PanicButtonItem? = null

  @SerializedName("PassiveInfraredDetector")
  var passiveInfraredDetector: PassiveInfraredDetectorItem? = null
  var powerSupplySource: String? = null

  @SerializedName("Pircam")
  var pircam: PircamItem? = null
  var realSignal: Int? = null
  var reason: String? = null
  var repeaterName: String? = null
  var sensorStatus: String? = null
  var sequenceID: Int? = null
  var signal: Int? = null

  var signalType: String? = null

  @SerializedName("SlimMagneticContact")
  var slimMagneticContact: SlimMagneticContactItem? = null
  var status: String? = null //细分设备状态
  var tamperEvident: Boolean? = null //拆动

  @SerializedName("TemperatureHumidityDetector")
  var temperatureHumidityDetector: TemperatureHumidityDetectorItem? = null
  var version: String? = null
  var videoRecheckStatus: String? = null
  @SerializedName("WaterLeakDetector")
  var waterLeakDetector: WaterLeakItem? = null

  @SerializedName("WirelessSmokeDetector")
  var wirelessSmokeDetector: WirelessSmokeItem? = null

  /**
   * The field name differs from the key, and only this annotation links them.
   */
  @SerializedName("WirelessGlassBreakDetector")
  var wirelessGlassDetector: WirelessGlassBreakItem? = null

  var zoneName: String? = null
  var zoneType: String? = null
  var name: String? = null
  var seq: String? = null
  var moduleType: String? = null
  var relateZoneId: Int? = null
  /**
   * Subsystem numbers; this is null when the key is absent and an empty list when the JSON sends
   * an empty array.
   */
  var linkageSubSystem: List<Int>? = null

  /**
   * This is the only non-nullable field. Gson builds the object through the no-arg constructor, so
   * a missing key leaves -1000 rather than null.
   */
  var temperature: Int = -1000 //温度

}

/*
 * Gives each device kind a type code and low, middle and high sensitivity levels.
 */
package com.hikvision.hikconnect.devicesetting.model

enum class SensitivyType(var type: String, var lowLevel: Float, var middleLevel: Float, var highLevel: Float) {
    DOOR_BELL("1", 2.4f, 4.0f, 6.4f),
    IPC("2", 20f, 60f, 100f);
}

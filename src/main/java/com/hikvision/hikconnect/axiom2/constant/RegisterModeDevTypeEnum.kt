package com.hikvision.hikconnect.axiom2.constant

/**
 * A kind of device the panel can enrol in register mode, by the type the panel's register mode
 * capability names, with the device kind it is shown as.
 */
enum class RegisterModeDevTypeEnum(val type: String, val devType: ExtDevType) {
    DETECTOR("zone", ExtDevType.Detector),
    SIREN("siren", ExtDevType.Siren),
    REMOTE_CONTROL("remoteCtrl", ExtDevType.RemoteControl),
    KEYPAD("keypad", ExtDevType.KeyPad),
    REPEATER("repeater", ExtDevType.Repeater),
    CARD_READER("cardReader", ExtDevType.CardReader),
    OUTPUT_MODULE("outputModule", ExtDevType.OutputModule),
    TRANSMITTER("transmitter", ExtDevType.Transmitter)
}

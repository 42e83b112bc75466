package com.hikvision.hikconnect.axiom2.constant

/** The module types of devices the panel upgrades online (type: the ISAPI moduleType) and the kind each belongs to. */
enum class UpgradeDeviceTypeEnum(val type: String, val devType: ExtDevType) {
    KEYPAD("keypad", ExtDevType.KeyPad),
    SIREN("siren", ExtDevType.Siren),
    REPEATER("repeater", ExtDevType.Repeater),
    CARD_READER("cardReader", ExtDevType.CardReader),
    OUTPUT_MODULE("outputModule", ExtDevType.OutputModule),
    TRANSMITTER("transmitter", ExtDevType.Transmitter),
    EXTENSION_MODULE("extensionModule", ExtDevType.ExtensionModule),
    REMOTE_CONTROL("remoteCtrl", ExtDevType.RemoteControl)
}

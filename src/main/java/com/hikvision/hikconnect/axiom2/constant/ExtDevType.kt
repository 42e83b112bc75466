/*
 * Lists each attached-device kind with its name text and three pictures (big, small, wired small).
 * For every kind the three picture fields hold the same drawable. The type text may list several
 * ISAPI texts, so one kind covers wired and wireless variants. ExtDeviceModelEnum points to a kind
 * through its devType.
 */
package com.hikvision.hikconnect.axiom2.constant

import unnamed.R

/**
 * The kinds of devices attached to a panel. type holds the ISAPI device type texts of the kind
 * (one or more, comma separated), number the kind's order in lists.
 */
enum class ExtDevType(
    val type: String,
    val number: Int,
    val nameResId: Int,
    val bigImgResId: Int,
    val smallImgResId: Int,
    val wiredSmallResId: Int
) {
    /**
     * One kind covers three reported texts: "zone", "wiredZone" and "wirelessZone".
     */
    Detector("zone,wiredZone,wirelessZone", 1, R.string.p03_ext_detector, R.drawable.p03_ext_detector, R.drawable.p03_ext_detector, R.drawable.p03_ext_detector),
    Siren("siren", 2, R.string.p03_ext_siren, R.drawable.p03_ext_siren, R.drawable.p03_ext_siren, R.drawable.p03_ext_siren),
    RemoteControl("remoteCtrl", 3, R.string.p03_ext_remote, R.drawable.p03_ext_remote, R.drawable.p03_ext_remote, R.drawable.p03_ext_remote),
    /**
     * Covers both "keypad" and "wiredKeypad".
     */
    KeyPad("keypad,wiredKeypad", 4, R.string.p03_ext_keypad, R.drawable.p03_ext_keypad, R.drawable.p03_ext_keypad, R.drawable.p03_ext_keypad),
    Repeater("repeater", 5, R.string.p03_ext_repeater, R.drawable.p03_ext_repeater, R.drawable.p03_ext_repeater, R.drawable.p03_ext_repeater),
    CardReader("cardReader", 6, R.string.p03_ext_card_reader, R.drawable.p03_ext_card_reader, R.drawable.p03_ext_card_reader, R.drawable.p03_ext_card_reader),
    Output("output", 7, R.string.p03_ext_output, R.drawable.p03_ext_output, R.drawable.p03_ext_output, R.drawable.p03_ext_output),
    OutputModule("outputModule", 8, R.string.p03_ext_output_module, R.drawable.p03_ext_output_module, R.drawable.p03_ext_output_module, R.drawable.p03_ext_output_module),
    /**
     * Uses the device-list picture in all three places, not a p03_ext drawable.
     */
    Transmitter("transmitter,wiredTransmitter", 9, R.string.p03_ext_transmitter, R.drawable.axiom2_device_list_transmitter868, R.drawable.axiom2_device_list_transmitter868, R.drawable.axiom2_device_list_transmitter868),
    ExtensionModule("extensionModule", 10, R.string.p03_ext_extension, R.drawable.p03_ext_extension, R.drawable.p03_ext_extension, R.drawable.p03_ext_extension),
    AlarmBox("alarmBox", 11, R.string.p03_ext_alarm_box, R.drawable.p03_ext_alarm_box, R.drawable.p03_ext_alarm_box, R.drawable.p03_ext_alarm_box),
    /**
     * Also draws from the device-list pictures.
     */
    IPCZone("ipcZone", 12, R.string.p03_ext_ipc_zone, R.drawable.ax2_device_list_ipc, R.drawable.ax2_device_list_ipc, R.drawable.ax2_device_list_ipc),
    /**
     * The numbers run from 1 to 13 without gaps, in declaration order, so number always equals
     * ordinal plus one.
     */
    Card("card", 13, R.string.p03_ext_card, R.drawable.p03_ext_card, R.drawable.p03_ext_card, R.drawable.p03_ext_card)
}

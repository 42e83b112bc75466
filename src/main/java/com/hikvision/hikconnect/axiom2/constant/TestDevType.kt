package com.hikvision.hikconnect.axiom2.constant

/** The kinds of device a signal test runs on; the name is the type the panel's requests carry. */
enum class TestDevType {
    zone,
    keyPad,
    cardReader,
    siren,
    repeater,
    outputModule,
    transmitter
}
